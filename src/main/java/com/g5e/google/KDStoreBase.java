/*
 * Shared base for a Play Store provider of the native store layer. The constructor points a
 * service intent at the Play Store package, requires native code to accept that intent's action,
 * and reads an optional RSA key and subscription groups from the context config. Subclasses use
 * the static helpers to check purchase signatures against that key, pick a SKU type and look up a
 * SKU's subscription group, and they turn billing response codes into text or native error
 * numbers. A single-thread executor is kept for background work and shut down by Close.
 */
package com.g5e.google;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.g5e.KDNativeError;
import com.g5e.KDNativeStore;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class KDStoreBase implements KDNativeStore.Provider
{

    /**
     * Throws before reading config if the native check rejects the action, so no provider is
     * built. A null config leaves the built-in key and no groups, and a SUBS_GROUPS entry that is
     * not an array of strings makes getJSONArray or getString throw, which aborts construction.
     */
    public KDStoreBase(KDNativeStore.Context _Context) throws JSONException
    {
        this.m_Context = _Context;
        this.m_ServiceIntent.setPackage("com.android.vending");
        if (!ValidateBilling(m_ServiceIntent.getAction())) {
            throw new KDNativeError(27);
        }

        final JSONObject config = _Context.getConfig();
        if (config != null) {
            // optString falls back to the current field value, so the built-in key stays in use
            // when RSA_KEY is absent.
            m_PublicKey = config.optString("RSA_KEY", m_PublicKey);

            final JSONArray json_groups  = config.optJSONArray("SUBS_GROUPS");
            if (json_groups != null) {
                for(int i = 0; i != json_groups.length(); ++i) {
                    final JSONArray json_ids  = json_groups.getJSONArray(i);
                    final ArrayList<String> ids = new ArrayList<>();
                    for(int j = 0; j != json_ids.length(); ++j) {
                        ids.add(json_ids.getString(j));
                    }
                    m_SubscriptionGroups.add(ids);
                }
            }
        }
    }

    /**
     * Linear scan that returns the first group holding the id, or null. For example, with groups
     * [["a","b"],["c"]] and id "c", it returns the second list. That list is the stored one
     * itself, so a caller that edits it changes m_SubscriptionGroups.
     */
    protected static ArrayList<String> findStringGroup(List<ArrayList<String>> _groups, final String _id)
    {
        for (ArrayList<String> group : _groups) {
            if (group.contains(_id))
                return group;
        }
        return null;
    }

    /**
     * Expects the key as Base64 of X.509 SubjectPublicKeyInfo bytes. Bytes that are not a valid
     * RSA key of that form raise InvalidKeySpecException.
     */
    private static PublicKey generatePublicKey(String encodedPublicKey)
            throws NoSuchAlgorithmException, InvalidKeySpecException
    {
        final byte[] decodedKey = android.util.Base64.decode(encodedPublicKey, Base64.DEFAULT);
        final KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
        return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
    }

    /**
     * Matches the substring anywhere in the SKU. For example, "gold.subscr.month" gives "subs" and
     * "gold.pack" gives "inapp".
     */
    protected static String guessSkuType(final String _Sku)
    {
        return _Sku.contains(".subscr") ? "subs" : "inapp";
    }

    /**
     * Signs over data.getBytes(), which uses the default charset. A mismatch is thrown rather than
     * returned, so callers only need to handle exceptions.
     */
    private static void verify(PublicKey publicKey, String data, String signature)
            throws NoSuchAlgorithmException, InvalidKeyException, SignatureException
    {
        final Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
        sig.initVerify(publicKey);
        sig.update(data.getBytes());
        if (!sig.verify(android.util.Base64.decode(signature, Base64.DEFAULT))) {
            throw new SignatureException("Signature verification failed.");
        }
    }

    /**
     * Empty or null inputs are rejected before any key parsing. Returning normally means the
     * signature matched, and every failure arrives as an exception.
     */
    protected static void verifyPurchase(String base64PublicKey, String data, String signature) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, InvalidKeySpecException
    {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            throw new SignatureException("Purchase verification failed: missing data.");
        }

        final PublicKey key = generatePublicKey(base64PublicKey);
        verify(key, data, signature);
    }

    private static native boolean ValidateBilling(final String _ServiceAction);

    /**
     * Code 12 is handled before the switch. Code 0 yields null, meaning no message, codes 1 to 4
     * come from context strings, and an unlisted code such as 42 gives "Unknown error 42".
     */
    protected String getResponseDesc(int code) {
        if (code != 12) {
            switch (code) {
                case -2:
                    return "Feature not supported";
                case -1:
                    return "Service disconnected";
                case 0:
                    return null;
                case 1:
                    return m_Context.getString("purchase_canceled");
                case 2:
                    return m_Context.getString("service_offline");
                case 3:
                    return m_Context.getString("purchase_denied");
                case 4:
                    return m_Context.getString("service_unavailable");
                case 5:
                    return "Invalid arguments provided to the API";
                case 6:
                    return "Fatal error during the API action";
                case 7:
                    return "Failure to purchase since item is already owned";
                case 8:
                    return "Failure to consume since item is not owned";
                default:
                    return "Unknown error " + code;
            }
        }
        return "Network error";
    }

    // Maps billing response codes to native error codes
    protected int getResponseErr(int code) {
        // Unlisted codes pass through unchanged, so 42 returns 42, while 12 is handled ahead of
        // the switch and returns 18.
        if (code != 12) {
            switch (code) {
                case -2:
                    return 31;
                case -1:
                    return 5;
                case 0:
                    return 0;
                case 1:
                    return 1;
                case 2:
                    return 36;
                case 3:
                    return 27;
                case 4:
                    return 24;
                case 5:
                    return 17;
                case 6:
                    return 28;
                case 7:
                    return 6;
                case 8:
                    return 33;
                default:
                    return code;
            }
        }
        return 18;
    }

    /**
     * Filled only by the constructor, in config order.
     */
    final List<ArrayList<String>> m_SubscriptionGroups = new ArrayList<>();

    /**
     * Used by subclasses as the key for verifyPurchase unless the config supplies RSA_KEY.
     */
    protected String m_PublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiinHQVaxfdZDARaOmKRyAqI+QOx1VMmpvD8uTf3+emI1rwp8XUVPStP3MgkN3uUD033b57OmonB7JfD8YDie9S2217wdvtGfSIihzLvtjFi5e6rYGWaiThcTmlCeeKyruXDWvdH8Kst1etvb0ZY9fWhjde1/gN+xUeVfsd8EgabBmUF7LRKjjxZ/PflC0tUW1uZ/yiubaPkwOabQGhEfckgnDF4BIPK/iFlz1r9hde7vtZgD5zUlpVTaBg6ciZ2z+mAFUHvbWu2Qtvv4Pwwatve89g5l9eL7KxZaYNCd71uAnJExzV5XY7KeFr/oEcXitfU3KsFIyymhL6R0CJ4VMwIDAQAB";
    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    @Override
    public void Close()
    {
        // Queued tasks still run, but any submit after this throws RejectedExecutionException.
        this.m_WorkQueue.shutdown();
    }

    @Override
    public void AskReview() {
        // The request is asynchronous. A failed request is ignored, and the activity is read again
        // when the result arrives.
        final ReviewManager manager = ReviewManagerFactory.create(m_Context.getNative().getActivity());
        Task task = manager.requestReviewFlow();
        task.addOnCompleteListener(result -> {
            if (result.isSuccessful()) {
                ReviewInfo data = (ReviewInfo) result.getResult();
                manager.launchReviewFlow(m_Context.getNative().getActivity(), data);
            }
        });
    }

    @Override
    public String GetTitle()
    {
        return "Play Store";
    }

    @Override
    public String GetAppLink()
    {
        return "http://play.google.com/store/apps/details?id=" + m_Context.getNative().getActivity().getPackageName();
    }

    final KDNativeStore.Context m_Context;
    /**
     * With a core size of 0 and an unbounded queue, at most one thread runs, so tasks execute one
     * at a time in submission order. An idle thread ends after one second.
     */
    final ExecutorService m_WorkQueue = new ThreadPoolExecutor(0, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * The action of this intent is what the constructor passes to ValidateBilling.
     */
    final Intent m_ServiceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
}
