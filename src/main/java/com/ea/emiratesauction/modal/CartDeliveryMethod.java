/*
 * Gson-bound delivery option whose name follows the current language and whose text cost is parsed
 * on every read.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

public class CartDeliveryMethod
{
    @Expose
    Integer Id;
    @Expose
    String NameEn;
    @Expose
    String NameAr;
    @Expose
    String Cost;

    public Integer getId()
    {
        return Id;
    }

    public String getName()
    {

        if (Consts.CURRENTLANGUAGE == 0)
        {
            return NameEn;
        } else
        {
            return NameAr;
        }
    }

    public int getCost()
    {
        try
        {
            // A null or non-integer cost such as "12.5" prints the stack trace and returns 0.
            return Integer.parseInt(Cost);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            return 0;
        }
    }
}
