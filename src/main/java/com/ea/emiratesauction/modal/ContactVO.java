package com.ea.emiratesauction.modal;

/**
 * One office of common/contactus2 ("ContactUs"): the same fields as a branch.
 */
public class ContactVO extends Branch {
}
