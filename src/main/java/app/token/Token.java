package app.token;

import c.c.b.b.d.n.p;

import java.util.Arrays;

public class Token {

    public String token;

    @Override
    public int hashCode() {
        // Hash depends only on token, and equals looks at no other field either.
        return Arrays.hashCode(new Object[]{token});
    }

    public Token(String token) {
        this.token = token;
    }

    @Override
    public boolean equals(Object obj) {
        // A null or non-Token argument is never equal.
        if (!(obj instanceof Token)) {
            return false;
        }

        Token otherToken = (Token) obj;
        return p.w(token, otherToken.token);
    }

    @Override
    public String toString() {
        p.a_2 helper = p.h0(this);
        helper.a("token", token);
        return helper.toString();
    }

}
