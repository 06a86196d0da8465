/*
 * Robolectric tests of the shop screens against data written into the database. They cover
 * Parlour's four product rows and cart badge, the IceCream category page chosen by a REF extra,
 * Pay's price arithmetic and the order it writes, Cart for a user and for the admin number, and
 * the status change made on Order. Each test starts signed out, with the seven top-level nodes
 * deleted, so no test sees another's products, users or orders. The pay, order and cart helpers
 * sign in before building a screen, because those screens work on the signed-in phone's User node;
 * order() returns the new order's key for later lookups.
 */
package com.cyrevio.handit;

import static com.cyrevio.handit.Helpers.idle;
import static com.cyrevio.handit.Helpers.read;
import static com.cyrevio.handit.Helpers.signIn;
import static com.cyrevio.handit.Helpers.startedClass;
import static com.cyrevio.handit.Helpers.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Main screen rows and cart badge, categories, ordering, cart, order status and ads. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * The number Cart treats as the admin. Signed in with it, Cart lists orders placed by other
     * numbers, not just orders under its own node.
     */
    static final String ADMIN = "+910000000000";

    @Before
    public void reset() {
        FirebaseAuth.getInstance().signOut();
        // Each node is deleted by writing null. The list must include every top-level node a test
        // writes, or that data would leak into the next test.
        for (String node : new String[]{"Blockbuster", "Cones", "Kulfis", "Candies", "Novelties", "User", "Order"}) {
            write(node, null);
        }
    }

    /**
     * Builds a product node keyed by Product's field names so it reads back as a Product. Stock
     * "in" means orderable; the tests also cover "out" and a null stock.
     */
    static Map<String, Object> product(String title, String rs, String stock) {
        Map<String, Object> product = new HashMap<>();
        product.put("img", "https://img.example/" + title + ".png");
        product.put("title", title);
        product.put("text", title + " text");
        product.put("rate", "4.5");
        product.put("ml", "100");
        product.put("rs", rs);
        product.put("stock", stock);
        return product;
    }

    /**
     * Writes a profile field by field. Pay prefills its address from it, and with it present
     * Parlour stays on the main screen instead of opening UserDetails.
     */
    static void profile(String phone) {
        write("User/" + phone + "/name", "Asha");
        write("User/" + phone + "/address", "12 Main St, Nimbahera");
    }

    static View row(Activity activity, int recyclerId, int position) {
        RecyclerView recyclerView = activity.findViewById(recyclerId);
        // Measuring and laying out at 1000 x 1000 makes the RecyclerView bind its first rows.
        // Without it, findViewHolderForAdapterPosition can return null, and .itemView would then
        // throw.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 1000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTheirNodesAndOpenPay() {
        // Two orders under the user's node should make the badge read 2. Only the order count
        // matters here, so each order holds just a product.
        profile("+919100000001");
        write("User/+919100000001/Order/a/product", "Cone");
        write("User/+919100000001/Order/b/product", "Kulfi");
        String[] nodes = {"Blockbuster", "Cones", "Kulfis", "Candies"};
        int[] rows = {R.id.blockbusterRecyclerView, R.id.conesRecyclerView, R.id.kulfisRecyclerView, R.id.candiesRecyclerView};
        // Each row node gets one product per stock case: "in" is orderable, "out" shows Sold Out
        // and ignores clicks, and no stock at all shows a toast on click.
        for (String node : nodes) {
            write(node + "/p1", product(node + " One", "40", "in"));
            write(node + "/p2", product(node + " Two", "50", "out"));
            write(node + "/p3", product(node + " Three", "60", null));
        }
        signIn("+919100000001");
        ActivityController<Parlour> controller = Robolectric.buildActivity(Parlour.class).setup();
        Parlour parlour = controller.get();
        // Idling lets queued database callbacks and adapter updates run before the asserts read
        // the views.
        idle();

        assertEquals("2", ((TextView) parlour.findViewById(R.id.cart_count)).getText().toString());
        // The footer ad must have been given a request by the time setup finishes.
        assertNotNull(((AdView) parlour.findViewById(R.id.adParlourFooter)).request);
        for (int i = 0; i < nodes.length; i++) {
            View first = row(parlour, rows[i], 0);
            assertEquals(nodes[i] + " One", text(first, R.id.titleView));
            // The price shows as the stored rs, a space and the rupee sign, so "40" reads "40 ₹".
            // A product with stock "in" reads Select.
            assertEquals("40 ₹", text(first, R.id.rupeeView));
            assertEquals("Select", text(first, R.id.stockView));
            assertEquals("Sold Out", text(row(parlour, rows[i], 1), R.id.stockView));

            // Clicking an orderable product opens Pay with its title, price, image URL and size as
            // extras. The price is passed as the raw "40", not the shown text.
            first.performClick();
            Intent pay = shadowOf(parlour).getNextStartedActivity();
            assertEquals(Pay.class.getName(), pay.getComponent().getClassName());
            assertEquals(nodes[i] + " One", pay.getStringExtra("TITLE"));
            assertEquals("40", pay.getStringExtra("RS"));
            assertEquals("https://img.example/" + nodes[i] + " One.png", pay.getStringExtra("IMG"));
            assertEquals("100", pay.getStringExtra("ML"));

            row(parlour, rows[i], 1).performClick();
            assertNull(shadowOf(parlour).getNextStartedActivity());
            // A missing stock value is not handled like "out": clicking it shows the out-of-stock
            // toast.
            row(parlour, rows[i], 2).performClick();
            assertEquals("Sorry, Product is out of stock!", ShadowToast.getTextOfLatestToast());
        }

        // The rows keep listening, so editing a stored product changes the shown row without
        // reopening the screen.
        write("Cones/p1/title", "Waffle Cone");
        assertEquals("Waffle Cone", text(row(parlour, R.id.conesRecyclerView, 0), R.id.titleView));

        // Back from Cart the badge still follows the orders; once closed, Parlour stops listening.
        controller.pause().stop().restart().resume();
        // Written after resume, so a count of 3 (a, b, c) shows the badge listener is active
        // again.
        write("User/+919100000001/Order/c/product", "Cup");
        assertEquals("3", ((TextView) parlour.findViewById(R.id.cart_count)).getText().toString());
        controller.pause().stop().destroy();
        // Order d would make four. The badge staying at 3 confirms that nothing updates it after
        // destroy.
        write("User/+919100000001/Order/d/product", "Tub");
        assertEquals("3", ((TextView) parlour.findViewById(R.id.cart_count)).getText().toString());
    }

    @Test
    public void categoryTileShowsItsNodeInAGrid() {
        write("Cones/p1", product("Cone", "40", "in"));
        profile("+919100000006");
        signIn("+919100000006");
        Parlour parlour = Robolectric.buildActivity(Parlour.class).setup().get();
        // The Cones tile opens IceCream with REF "2". The category screen picks its node, title,
        // ad and hint from that string.
        parlour.findViewById(R.id.cones).performClick();
        Intent intent = shadowOf(parlour).getNextStartedActivity();
        assertEquals(IceCream.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("REF"));

        // Built from the exact intent Parlour sent, so IceCream sees REF as the tile set it.
        IceCream cones = Robolectric.buildActivity(IceCream.class, intent).setup().get();
        assertEquals("CONES", ((TextView) cones.findViewById(R.id.ic_tv)).getText().toString());
        assertEquals("SO MANY MOODS SO MANY CONES", ((TextView) cones.findViewById(R.id.des_tv)).getText().toString());
        // Only the ad that matches the category is visible and loaded; the Kulfis ad stays hidden.
        assertEquals(View.VISIBLE, cones.adCones.getVisibility());
        assertNotNull(cones.adCones.request);
        assertEquals(View.GONE, cones.adKulfis.getVisibility());
        // The hint is hidden for Cones, which has a product here, and visible for Novelties, which
        // has none in this test.
        assertEquals(View.GONE, cones.findViewById(R.id.ic_hint).getVisibility());
        View item = row(cones, R.id.icRecyclerView, 0);
        assertEquals("Cone", text(item, R.id.titleView));
        item.performClick();
        assertEquals("Cone", shadowOf(cones).getNextStartedActivity().getStringExtra("TITLE"));

        IceCream novelties = Robolectric.buildActivity(IceCream.class,
                new Intent().putExtra("REF", "12")).setup().get();
        assertEquals("NOVELTIES", ((TextView) novelties.findViewById(R.id.ic_tv)).getText().toString());
        assertEquals(View.VISIBLE, novelties.findViewById(R.id.ic_hint).getVisibility());

        // A REF with no matching category still opens the page, titled OUT OF STOCK, instead of
        // failing.
        IceCream unknown = Robolectric.buildActivity(IceCream.class,
                new Intent().putExtra("REF", "13")).setup().get();
        assertEquals("OUT OF STOCK", ((TextView) unknown.findViewById(R.id.ic_tv)).getText().toString());
    }

    /**
     * Shared setup for Pay. The profile and sign-in come first so the address field can be
     * prefilled; the extras are those a Parlour row passes, except IMG.
     */
    static Pay pay(String phone) {
        profile(phone);
        signIn(phone);
        Intent intent = new Intent().putExtra("TITLE", "Cone").putExtra("RS", "40").putExtra("ML", "100");
        return Robolectric.buildActivity(Pay.class, intent).setup().get();
    }

    @Test
    public void orderIsWrittenForTheUserAndTheShop() {
        Pay pay = pay("+919100000002");
        assertEquals("12 Main St, Nimbahera", pay.addressInput.getText().toString());
        assertNotNull(((AdView) pay.findViewById(R.id.adOrder)).request);

        // With no quantity chosen, the order is refused with a toast and nothing is written. Order
        // reads as null because reset deleted it.
        pay.orderButton.performClick();
        assertEquals("Select Quantity", ShadowToast.getTextOfLatestToast());
        assertNull(read("Order").getValue(String.class));

        // Spinner position 2 gives quantity 2, as the next assert shows. Idling delivers the
        // selection callback that updates the totals.
        pay.quantitySpinner.setSelection(2);
        idle();
        assertEquals("2xCone", pay.quantityView.getText().toString());
        // Worked numbers: 2 x 40 = 80 for the items, plus 30 delivery, gives 80 + 30 = 110.
        assertEquals("80 ₹", pay.quantityPriceView.getText().toString());
        assertEquals("30 ₹", pay.deliveryView.getText().toString());
        assertEquals("110 ₹", pay.totalRsView.getText().toString());

        // The order is stored at Order/<orderId> with every CartItem field. key repeats the id,
        // status starts as Packing, and rs holds the 110 total.
        pay.orderButton.performClick();
        DataSnapshot order = read("Order/" + pay.orderId);
        assertEquals("Cone", order.child("product").getValue(String.class));
        assertEquals("2", order.child("quantity").getValue(String.class));
        assertEquals("110", order.child("rs").getValue(String.class));
        assertEquals("Asha", order.child("name").getValue(String.class));
        assertEquals("+919100000002", order.child("number").getValue(String.class));
        assertEquals("12 Main St, Nimbahera", order.child("address").getValue(String.class));
        assertEquals("Packing", order.child("status").getValue(String.class));
        assertEquals(pay.orderId, order.child("key").getValue(String.class));
        // A copy goes under the buyer's own Order node with the same key, so both reads use
        // pay.orderId.
        assertEquals("110", read("User/+919100000002/Order/" + pay.orderId + "/rs").getValue(String.class));
        // After the writes, Pay moves on to Cart.
        assertEquals(Cart.class.getName(), startedClass(pay));
        // Each field of the id has a fixed width, so ids of different times cannot coincide.
        assertEquals(18, pay.orderId.length());
    }

    @Test
    public void cartListsTheUsersOrdersAndTheAdminsAll() {
        signIn("+919100000003");
        // The controller is kept so the activity can be destroyed below, to show a closed Cart
        // stops updating its list.
        ActivityController<Cart> closed = Robolectric.buildActivity(Cart.class).setup();
        Cart empty = closed.get();
        // With no orders, the empty hint shows.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.cart_hint).getVisibility());
        assertNotNull(((AdView) empty.findViewById(R.id.adCart)).request);
        empty.findViewById(R.id.back).performClick();
        assertTrue(empty.isFinishing());
        closed.pause().stop().destroy();
        // Written after destroy. items staying empty shows the list no longer follows the
        // database.
        write("User/+919100000003/Order/x/product", "Cone");
        assertEquals(0, empty.items.size());

        // order() places a 2 x Cone order (110 with delivery) for this number and returns its key.
        String orderId = order("+919100000004");
        Cart cart = cart("+919100000004");
        assertEquals(View.GONE, cart.findViewById(R.id.cart_hint).getVisibility());
        View item = row(cart, R.id.cartRecyclerView, 0);
        // A row reads quantity x product, then name : address, the total with the rupee sign, and
        // Status : <status>.
        assertEquals("2 x Cone", text(item, R.id.cartTitle));
        assertEquals("Asha : 12 Main St, Nimbahera", text(item, R.id.cartAdd));
        assertEquals("110 ₹", text(item, R.id.cartRs));
        assertEquals("Status : Packing", text(item, R.id.cartStatus));
        // Clicking a row in a regular user's Cart starts nothing; below, the admin's click opens
        // Order.
        item.performClick();
        assertNull(shadowOf(cart).getNextStartedActivity());

        order("+919100000005");
        Cart admin = cart(ADMIN);
        // The admin sees both orders, one from each of the two numbers, though neither sits under
        // the admin's own node.
        assertEquals(2, admin.items.size());
        // The test does not fix the list order, so it looks up which position holds the first
        // order's key.
        int position = admin.items.get(0).getKey().equals(orderId) ? 0 : 1;
        row(admin, R.id.cartRecyclerView, position).performClick();
        Intent intent = shadowOf(admin).getNextStartedActivity();
        // The Order screen receives the order key, the buyer's number and the product as extras.
        assertEquals(Order.class.getName(), intent.getComponent().getClassName());
        assertEquals(orderId, intent.getStringExtra("KEY"));
        assertEquals("+919100000004", intent.getStringExtra("NUMBER"));
        assertEquals("Cone", intent.getStringExtra("PRODUCT"));

        Order status = Robolectric.buildActivity(Order.class, intent).setup().get();
        // Dispatched sets the status at both copies, Order/<key> and User/<number>/Order/<key>,
        // then finishes the screen.
        status.findViewById(R.id.dispatched).performClick();
        assertEquals("Dispatched", read("Order/" + orderId + "/status").getValue(String.class));
        assertEquals("Dispatched", read("User/+919100000004/Order/" + orderId + "/status").getValue(String.class));
        assertTrue(status.isFinishing());
        // The admin's Cart, still open, shows the new status at the same position, so its list
        // follows status changes.
        assertEquals("Status : Dispatched", text(row(admin, R.id.cartRecyclerView, position), R.id.cartStatus));
    }

    /**
     * Signs in as phone and opens Cart without writing a profile.
     */
    static Cart cart(String phone) {
        signIn(phone);
        return Robolectric.buildActivity(Cart.class).setup().get();
    }

    /**
     * Places a quantity-2 Cone order for phone through Pay and returns its key.
     */
    static String order(String phone) {
        Pay pay = pay(phone);
        pay.quantitySpinner.setSelection(2);
        idle();
        pay.orderButton.performClick();
        // Takes the Cart intent Pay started off the queue, so later getNextStartedActivity calls
        // see only later starts.
        startedClass(pay);
        return pay.orderId;
    }
}
