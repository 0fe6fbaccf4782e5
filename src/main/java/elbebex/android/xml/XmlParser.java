package elbebex.android.xml;

import elbebex.android.util.Logger;

/**
 * Base of the advert XML parsers. Nothing creates them, as adverts are not served here (see
 * AdvertisingManager).
 */
public abstract class XmlParser {

	protected Logger logger;

	protected XmlParser(Logger logger) {
		this.logger = logger;
	}
}
