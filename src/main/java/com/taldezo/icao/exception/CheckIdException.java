/*
 * Exception that carries a numeric code, a message and an optional description. The message is
 * also kept in its own field, and getMessage returns that field. connectionError builds code 5000
 * with a message chosen by the current language.
 */
package com.taldezo.icao.exception;

import com.taldezo.icao.CheckIdCore;

import androidx.annotation.Nullable;

public class CheckIdException extends Exception {

    private String message;
    private int code;
    private String description;

    /**
     * Code 500. getMessage returns "INTERNAL ERROR", the same text the superclass gets.
     */
    public CheckIdException() {

        super("INTERNAL ERROR");
        this.message = "INTERNAL ERROR";
        this.code = 500;
    }

    /**
     * The description may be null. The two-argument constructor always leaves it null.
     */
    public CheckIdException(int code, String message, String description) {
        super(message);
        this.message = message;
        this.code = code;
        this.description = description;
    }

    public CheckIdException(int code, String message) {
        super(message);
        this.message = message;
        this.code = code;
    }

    public static CheckIdException connectionError() {
        String lang = CheckIdCore.getLanguage();
        String message;
        // A case-insensitive match on "vn" selects the localized text. Any other language gets the
        // English text.
        if (lang.equalsIgnoreCase("vn"))
            message = "LỖI KẾT NỐI";
        else message = "CONNECTION ERROR";
        return new CheckIdException(5000, message);
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Nullable
    @Override
    public String getMessage() {
        return message;
    }
}
