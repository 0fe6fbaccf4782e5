package com.selsadex.tnp.fragment.news;

/**
 * The e-shop's subscription packages, opened by Subscribe on an article's login overlay.
 */
public class EshopFragment extends NewsWebviewFragment {

	@Override
	protected void initModels() {
		mLink = "http://www.shop.example/eshop/?r=products/newsubscriptionpackages&pcode=NP&utm_medium=aphone&utm_source=loginpage&utm_campaign=tnpproductpage&utm_term=tactical#publication-section-5";
	}
}
