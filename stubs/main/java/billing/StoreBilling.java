package billing;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the store's billing service, which can't be had here. Nothing is bought, so a
 * consume is refused, unless a test's own call has marked that purchase bought; a bought purchase
 * is consumed once.
 */
public class StoreBilling {

    public static final int RESULT_OK = 0;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    private static final Set<String> bought = Collections.synchronizedSet(new HashSet<String>());

    public static void markBought(String orderId) {
        bought.add(orderId);
    }

    public static int consumePurchase(String orderId) {
        return bought.remove(orderId) ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }
}
