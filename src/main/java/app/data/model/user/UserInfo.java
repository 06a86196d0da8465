package app.data.model.user;

/**
 * A user's profile as stored under User/<phone>: the full name and the full delivery address.
 */
public class UserInfo {
    public String name, address;

    public UserInfo(String name, String address) {
        this.name = name;
        this.address = address;
    }
}
