/*
 * Binds CartItem rows into RecyclerView cells from the cart_item layout and, on a tap, starts the
 * Order screen for that row when the user id fits the pattern in onClick. onCreateViewHolder
 * inflates a cell, its holder caches the five text views, and onBindViewHolder fills them from
 * mList. A tap only works when listener is the Cart activity, because onClick casts it and reads
 * its userId and items.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.models.CartItem;

import com.cyrevio.handit.Cart;
import com.cyrevio.handit.Order;
import com.cyrevio.handit.R;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter {
    public Context mCtx;
    /**
     * Shown rows, read directly by onBindViewHolder and getItemCount; after changing it the caller
     * has to notify the adapter for the screen to follow.
     */
    public List<CartItem> mList;

    public interface ItemClickListener{
    }

    /**
     * While null every tap is ignored; any value that is not a Cart fails the cast in onClick.
     */
    public ItemClickListener listener;

    public class CartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView titleView;
        public TextView timeView;
        public TextView addressView;
        public TextView rsView;
        public TextView statusView;

        public CartViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.cartTitle);
            timeView = view.findViewById(R.id.cartTime);
            addressView = view.findViewById(R.id.cartAdd);
            rsView = view.findViewById(R.id.cartRs);
            statusView = view.findViewById(R.id.cartStatus);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(listener != null){
                int position = getAdapterPosition();
                // -1 means the row has no adapter position, such as while it is being removed, so
                // the tap is dropped.
                if(position != -1){
                    Cart cart = (Cart) listener;
                    String userId = cart.userId;
                    // Only the admin account may open an order
                    String admin = "\\+910000000000";
                    // matches needs the whole userId to fit the pattern; other users' taps do
                    // nothing.
                    if(userId.matches(admin)){
                        // The row comes from the Cart's own items list, so that list must be in
                        // the same order as mList for the tapped row's order to open.
                        CartItem cartItem = cart.items.get(position);
                        String key = cartItem.getKey();
                        String number = cartItem.getNumber()+"";
                        String product = cartItem.getProduct();
                        Intent intent = new Intent(cart,Order.class);
                        intent.putExtra("KEY",key);
                        intent.putExtra("NUMBER",number);
                        intent.putExtra("PRODUCT",product);
                        cart.startActivity(intent);
                    }
                }
            }
        }
    }

    public CartAdapter(Context mCtx, List<CartItem> mList) {
        this.mCtx = mCtx;
        this.mList = mList;
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup viewG, int i) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.cart_item, viewG, false);
        CartViewHolder holder = new CartViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CartViewHolder cartViewHolder = (CartViewHolder) holder;
        CartItem cartItem = mList.get(position);
        // e.g. quantity 2 and product Tea show as "2 x Tea".
        cartViewHolder.titleView.setText(cartItem.getQuantity()+" x "+cartItem.getProduct());
        cartViewHolder.timeView.setText(cartItem.getTime());
        cartViewHolder.addressView.setText(cartItem.getName()+" : "+cartItem.getAddress());
        cartViewHolder.rsView.setText(cartItem.getRs()+" ₹");
        cartViewHolder.statusView.setText("Status : "+cartItem.getStatus());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
