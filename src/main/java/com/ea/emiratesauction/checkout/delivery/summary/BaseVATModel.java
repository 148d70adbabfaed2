/*
 * Holds a VAT percentage and an apply type mapped by Gson, and derives VAT amounts and
 * VAT-adjusted totals from them. Apply types are compared ignoring case. A null or empty type
 * counts as not applicable.
 */
package com.ea.emiratesauction.checkout.delivery.summary;

import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.util.Util;
import com.google.gson.annotations.Expose;

public class BaseVATModel extends BaseVO {
    public static final String VAT_INCLUSIVE = "inc";
    public static final String VAT_EXCLUSIVE = "exc";
    public static final String VAT_NA = "na";
    @Expose
    Float VATPercent;
    @Expose
    String VATApplyType;

    public Float getVATPercent(){
        return VATPercent;
    }

    public String getVATApplyType(){
        return VATApplyType;
    }

    public boolean isVatExclusive(){
        return (getVATApplyType() != null) && ( getVATApplyType().equalsIgnoreCase(VAT_EXCLUSIVE) );
    }

    public boolean isVatInclusive(){
        return (getVATApplyType() != null) && ( getVATApplyType().equalsIgnoreCase(VAT_INCLUSIVE) );
    }

    public boolean isVATNotApplicable(){
        return (getVATApplyType() == null) || (getVATApplyType().length() == 0) || (getVATApplyType().equalsIgnoreCase(VAT_NA));
    }

    /**
     * Only an exclusive type adds the VAT: 100 with VAT 5 gives 105 for "exc", and 100 for "inc",
     * "na" or any other type.
     */
    public float manipulateVatOnTotalAmount(float amount, float vat){
        
        if(isVatExclusive()){
            return amount + vat;
        }
        else if(isVatInclusive()){
            return amount;
        }
        return amount;
    }
    
    /**
     * Requires VATPercent to be set, since the Float is unboxed. For example, 200 at 5 percent
     * gives 200*5/100 = 10, which is rounded to 2 places by Util.round.
     */
    public float calculateVAT(float amount){
        return Util.round(amount * getVATPercent() / 100, 2);
    }
    
}
