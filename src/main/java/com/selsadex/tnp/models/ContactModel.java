package com.selsadex.tnp.models;

/**
 * A phone contact; ContactVersionIUtil.getListContact names it as its list's type only.
 */
public class ContactModel {
}
