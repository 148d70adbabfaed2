/*
 * Declares a class with no members, fields or behaviour.
 */
package com.ea.emiratesauction.document.mydocuments;

public class MyDocumentsListActivity {
}
