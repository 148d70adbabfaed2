/*
 * Wraps the Details object of a response. Its only field has no @Expose, unlike the other response
 * wrappers here.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.SerializedName;

public class PlanDetailsVO extends BaseVO {

	@SerializedName("Details")
	PlanDetails planDetails;

	public PlanDetails getPlanDetails() {
		return planDetails;
	}
}
