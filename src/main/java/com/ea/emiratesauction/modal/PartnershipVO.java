/*
 * A response wrapper that Gson fills with the single Partnership object found under the
 * EAPartnership key. The field stays null if that key is absent.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PartnershipVO extends BaseVO {

	@Expose
	@SerializedName("EAPartnership")
	private Partnership partnership;

	public Partnership getPartnership() {
		return partnership;
	}

	public void setPartnership(Partnership partnership) {
		this.partnership = partnership;
	}
}
