/*
 * Sets the partner RSA keys, fills PayData through the host's set command, and pays four times on
 * one host, with two-second waits between groups. The billing purchase answer is a static switch,
 * set per group and put back to ERROR in finally. StandInServer's order maps are read to tie the
 * channel order, the UPay order and the report together.
 */
package com.dalritra.sdk.upay_inland.base.upaytopcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.billingclient.api.BillingClient;
import com.melranex.sailcraftonline.uqutils.PartnerConfig;
import com.unity3d.player.UnityHost;
import com.unity3d.player.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Map;

/**
 * Pay as Unity calls it. Unpaid (billing's default) fails; paid gets the channel trans id,
 * the UPay order and the report; a second pay within 2 s is dropped; the amount is rounded half-up
 * to 2 places; a cancelled purchase is reported as cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void pay() throws Exception {
        // The partner private key is a new 1024-bit RSA key stored Base64-encoded; the UPay public
        // key is taken from StandInServer.
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        PartnerConfig.RSA_PRIVATE = Base64.getEncoder().encodeToString(gen.generateKeyPair().getPrivate().getEncoded());
        PartnerConfig.RSA_UPAY_PUBLIC = StandInServer.upayPublicKey();
        UnityHost host = new UnityHost();
        host.run("set PayData.productId gold100");
        host.run("set PayData.productName 100 Gold");
        host.run("set PayData.userId 1001u1");
        // 0.125 lies exactly halfway at two places, so half-up rounding gives 0.13 where half-even
        // would give 0.12.
        host.run("set PayData.amount 0.125");

        host.run("pay");
        assertEquals("", host.last("OnPayFailed"));
        assertNull(host.last("OnPaySuccess"));

        // The wait clears the two-second window, so the next pay is not taken as a repeat of the
        // failed one.
        host.run("wait 2");
        try {
            BillingClient.setPurchaseAnswer(BillingClient.BillingResponse.OK);
            host.run("pay");
            // This second pay comes at once and is dropped, yet two transId requests are counted:
            // the failed pay's and this group's first.
            host.run("pay");
            String transId = host.last("OnPaySuccess");
            assertEquals(2, StandInServer.requestCount("order/transId.json"));
            assertEquals("0.13", StandInServer.channelOrders().get(transId).get("amount"));

            Map<String, Map<String, String>> upayOrders = StandInServer.upayOrders();
            assertEquals(1, upayOrders.size());
            // Only one UPay order exists in all, so neither the failed pay nor the dropped one
            // made one; its key is the UPay trans id.
            String upayTransId = upayOrders.keySet().iterator().next();
            Map<String, String> upayOrder = upayOrders.get(upayTransId);
            assertEquals(transId, upayOrder.get("transId"));
            assertEquals("0.13", upayOrder.get("amount"));
            assertEquals("100 Gold", upayOrder.get("goodsName"));
            // The report is stored among the channel orders under the UPay trans id, not the
            // channel one, with reported set to true.
            Map<String, String> reported = StandInServer.channelOrders().get(upayTransId);
            assertEquals("true", reported.get("reported"));
            assertEquals("gold100", reported.get("productId"));

            // Waiting again keeps the cancel from being dropped as a repeat.
            host.run("wait 2");
            BillingClient.setPurchaseAnswer(BillingClient.BillingResponse.USER_CANCELED);
            host.run("pay");
            assertEquals("", host.last("OnPayCancel"));
        } finally {
            // Restoring ERROR means later tests in this JVM start from a failing purchase.
            BillingClient.setPurchaseAnswer(BillingClient.BillingResponse.ERROR);
        }
    }
}
