/*
 * Holds one order's nine values as strings: the constructor stores them, and the getters return
 * them unchanged. No field is parsed, so quantity and rs stay text such as "2" and "110".
 */
package app.models;

/**
 * One order, as stored under Order/<key> and User/<number>/Order/<key>.
 */
public class CartItem {
    /**
     * rs is the order's price in rupees as text. In the order tests it holds the total including
     * delivery, 2 x 40 + 30 = 110, not the unit price.
     */
    private String key, product, quantity, rs, name, number, address, time, status;

    /**
     * Arguments follow the field order. All nine are String, so swapping a pair such as name and
     * number still compiles.
     */
    public CartItem(String key, String product, String quantity, String rs, String name, String number,
                    String address, String time, String status) {
        this.key = key;
        this.product = product;
        this.quantity = quantity;
        this.rs = rs;
        this.name = name;
        this.number = number;
        this.address = address;
        this.time = time;
        this.status = status;
    }

    public String getKey() {
        return key;
    }

    public String getProduct() {
        return product;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getRs() {
        return rs;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getAddress() {
        return address;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }
}
