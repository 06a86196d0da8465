package app.models;

/**
 * One product as stored under a category node: image URL, title, description, rate, size in ml,
 * price in rupees and stock ("in" when it can be ordered).
 */
public class Product {
    private String img, title, text, rate, ml, rs, stock;

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getRate() {
        return rate;
    }

    public String getMl() {
        return ml;
    }

    public String getRs() {
        return rs;
    }

    public String getStock() {
        return stock;
    }
}
