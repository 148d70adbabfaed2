package com.ea.emiratesauction.modal;

public class ResetPWResponse extends BaseVO{

    /**
     * No args constructor for use in serialization
     *
     */
    public ResetPWResponse() {

    }

    /**
     * True whenever the base error field is set.
     */
    public boolean hasError(){
        return getError()!=null;
    }
}
