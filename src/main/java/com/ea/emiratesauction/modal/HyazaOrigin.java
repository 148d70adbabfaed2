/*
 * A named entry with an id. getName picks NameEn when Consts.CURRENTLANGUAGE is 0 and NameAr for
 * any other value, and returns null if that field is absent.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

public class HyazaOrigin {

 @Expose
 private String NameEn;
 @Expose
 private String NameAr;
 @Expose
 private Integer Id;

 public Integer getId() {
  return Id;
 }

 public String getName() {
  return Consts.CURRENTLANGUAGE == 0 ? NameEn : NameAr;
 }
}
