package com.ea.emiratesauction.modal;

/**
 * Response of common/contactus2: the head office's telephones, fax and email, and the offices
 * ("ContactUs"), as FindUs reads them.
 */
public class ContactDetails extends FindUs {
}
