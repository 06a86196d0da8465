/*
 * Shows Product rows in RecyclerView cells from the product_item layout with a Glide-loaded image,
 * title, price and a Select or Sold Out label, and hands each tap to an OnItemClickListener as the
 * row position. It starts no screen itself; the listener decides what a tap does.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.models.Product;

import com.cyrevio.handit.R;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter {
    public Context mCtx;
    /**
     * Rows shown; the caller must notify the adapter after changing it.
     */
    public List<Product> mList;

    public interface OnItemClickListener{
        /**
         * Gets the tapped row's adapter position, never -1, to be resolved against the same list
         * the adapter shows.
         */
        void onItemClick(int position);
    }

    /**
     * Optional; while null, taps do nothing.
     */
    public OnItemClickListener listener;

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
            // Here we invoke the listener if available ...
            if(listener != null){
                // Here we get the product item position ...
                int position = getAdapterPosition();
                // Here we make sure that the position is valid ...
                if(position != -1){
                    // Here we propagate the click to the listener ...
                    listener.onItemClick(position);
                }
            }
        }
    }

    public ProductAdapter(Context mCtx, List<Product> mList) {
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
        // e.g. rs 250 shows as "250 ₹".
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
