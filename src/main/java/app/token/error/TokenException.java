package app.token.error;

import c.c.c.e_2;

public class TokenException extends e_2 {

    /**
     * Passes only the message up; adds no fields of its own.
     */
    public TokenException(String message) {
        super(message);
    }

}
