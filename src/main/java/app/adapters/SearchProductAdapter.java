/*
 * Shows Product rows, such as search results, in RecyclerView cells from the product_item layout,
 * each with a Glide-loaded image, title, price and a Select or Sold Out label, and opens the Pay
 * screen for a tapped row that is in stock. onCreateViewHolder inflates a cell, the holder caches
 * its four views, and onBindViewHolder fills them from mList. The holder's onClick needs listener
 * to be the Parlour activity; it copies the product's fields into Intent extras and starts Pay
 * only when stock is exactly "in", toasting otherwise.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.models.Product;

import com.cyrevio.handit.Parlour;
import com.cyrevio.handit.Pay;
import com.cyrevio.handit.R;

import java.util.List;

public class SearchProductAdapter extends RecyclerView.Adapter {
    public Context mCtx;
    /**
     * Rows shown and looked up on tap; the caller must notify the adapter after changing it.
     */
    public List<Product> mList;

    public interface ItemClickListener{
    }

    /**
     * Taps are ignored while this is null.
     */
    public ItemClickListener listener;

    public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView imageView;
        public TextView titleView;
        public TextView rupeeView;
        public TextView stockView;

        public ProductViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            titleView = view.findViewById(R.id.titleView);
            rupeeView = view.findViewById(R.id.rupeeView);
            stockView = view.findViewById(R.id.stockView);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(listener != null){
                // Here we get the product item position ...
                int position = getAdapterPosition();
                // Here we make sure that the position is valid ...
                if(position != -1){
                    // Here we open the Pay screen for the clicked product ...
                    Parlour parlour = (Parlour) listener;
                    // Needs the listener to be a Parlour, as the cast above throws otherwise, and
                    // looks the row up in this adapter's own list, the one it shows.
                    Product product = mList.get(position);
                    String img = product.getImg();
                    // Appending an empty string makes a null title arrive as the text "null"
                    // instead of a null extra.
                    String title = product.getTitle()+"";
                    String text = product.getText();
                    String rate = product.getRate();
                    String ml = product.getMl();
                    String rs = product.getRs();
                    String stock = product.getStock();
                    // Parlour is both the Context for the Intent and the activity that starts it.
                    Intent intent = new Intent(parlour, Pay.class);
                    intent.putExtra("IMG", img);
                    intent.putExtra("TITLE", title);
                    intent.putExtra("TEXT", text);
                    intent.putExtra("RATE", rate);
                    intent.putExtra("ML", ml);
                    // Stock is not passed on; it only decides whether Pay opens.
                    intent.putExtra("RS",rs);
                    // matches needs the whole stock to equal "in". A null stock throws here and
                    // lands in the toast, as does any failure starting Pay or any other value.
                    try{
                        // With this pattern matches gives the same result as equals, so the tap
                        // agrees with the label set in onBindViewHolder.
                        if(stock.matches("in")){
                            parlour.startActivity(intent);
                        }else{
                            Toast.makeText(parlour, "Sorry, Product is out of stock!", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        Toast.makeText(parlour, "Sorry, Product is out of stock!", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }
    }

    public SearchProductAdapter(Context mCtx, List<Product> mList) {
        this.mCtx = mCtx;
        this.mList = mList;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup viewG, int i) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.product_item, viewG, false);
        ProductViewHolder holder = new ProductViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        Product product = mList.get(position);
        // Keeps the image's aspect ratio when the view sizes itself to it.
        productViewHolder.imageView.setAdjustViewBounds(true);
        // Glide loads the product image into imageView, showing a bundled drawable as a thumbnail
        // until the full image is ready.
        RequestBuilder requestBuilder = Glide.with(mCtx).load(product.getImg());
        requestBuilder.thumbnail(Glide.with(mCtx).load(R.drawable.ice_spice));
        requestBuilder.into(productViewHolder.imageView);
        productViewHolder.titleView.setText(product.getTitle());
        productViewHolder.rupeeView.setText(product.getRs()+" ₹");
        String stock = product.getStock();
        // With a null stock the label is left as the layout or a previous binding set it.
        if (stock != null) {
            // Exact, case-sensitive test: "in" shows Select, while "In", "out" or any other text
            // shows Sold Out.
            if (stock.equals("in")) {
                productViewHolder.stockView.setText("Select");
            } else {
                productViewHolder.stockView.setText("Sold Out");
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
