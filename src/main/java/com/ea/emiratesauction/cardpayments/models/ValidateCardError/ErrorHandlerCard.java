package com.ea.emiratesauction.cardpayments.models.ValidateCardError;

/**
 * Turns a payment error text into the phrase key shown to the user. The gateway's own text is the
 * key, so a phrase of that name (if any) replaces it and otherwise the text itself is shown; a
 * missing text gives the generic payment error.
 */
public class ErrorHandlerCard {

    private static final String GENERIC_ERROR = "lblPaymentError";

    private final String errorMessage;

    private ErrorHandlerCard(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public static ErrorHandlerCard handleErrorResponse(String message) {
        return new ErrorHandlerCard(message == null || message.trim().isEmpty() ? GENERIC_ERROR : message);
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
