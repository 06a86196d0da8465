/*
 * Wraps one token string with value semantics: equality, hash and text all depend only on that
 * string, and null is allowed.
 */
package app.token;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public class Token {

    public String token;

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{token});
    }

    public Token(String token) {
        this.token = token;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Token)) {
            return false;
        }

        Token otherToken = (Token) obj;
        // Objects.equal treats two null tokens as equal.
        return Objects.equal(token, otherToken.token);
    }

    @Override
    public String toString() {
        Objects.ToStringHelper helper = Objects.toStringHelper(this);
        helper.add("token", token);
        // e.g. token "t1" prints as Token{token=t1}.
        return helper.toString();
    }

}
