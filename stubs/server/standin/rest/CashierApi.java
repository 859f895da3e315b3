// Stand-in part of the REST back-end stand-in: wallet, deposits check, bonuses, reports and withdrawals
// (platform/service/rest). Deposits themselves go through the payment stand-in, which answers unpaid.
package standin.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import static standin.rest.RestStandin.fail;
import static standin.rest.RestStandin.ok;

class CashierApi {
    private final Players players;
    private final AtomicLong txnIds = new AtomicLong(1000);

    CashierApi(RestStandin s) {
        players = s.players;
        s.on("getBalance", this::balance);
        s.on("isDepositProcess", this::depositCheck);
        s.on("promoCodeList", c -> { players.session(c); return ok("promoCodeList", players.data.get("promoCodes")); });
        s.on("transactionDetails", this::transactions);
        s.on("bonusDetails", c -> ok("bonusList", Json.GSON.toJsonTree(page(players.session(c).bonuses, c))));
        s.on("withdrawalDetails", c -> ok("withdrawalList", Json.GSON.toJsonTree(page(players.session(c).withdrawals, c))));
        s.on("cancelWithdrawal", this::cancel);
        s.on("paymentOptions", this::paymentOptions);
        s.on("withdrawalRequest", this::withdraw);
    }

    private Object balance(Call c) {
        Player p = players.session(c);
        if (c.b("refill")) p.walletBean.practiceBalance = players.data.getAsJsonObject("newPlayer").getAsJsonObject("walletBean").get("practiceBalance").getAsDouble();
        return ok("wallet", p.wallet());
    }

    private Object depositCheck(Call c) {
        Player p = players.session(c);
        int count = 0;
        double sum = 0;
        for (JsonObject t : p.txns) if ("PLR_DEPOSIT".equals(t.get("txnType").getAsString())) { count++; sum += t.get("txnAmount").getAsDouble(); }
        double amount = c.o("depositRequest").has("amount") ? c.o("depositRequest").get("amount").getAsDouble() : 0, limit = players.data.get("maxDepositLimit").getAsDouble();
        // An incomplete profile may deposit only up to the limit in all.
        boolean allowed = "FULL".equals(p.playerStatus) || sum + amount <= limit;
        return ok("respMsg", allowed ? "true" : "Please complete your profile to deposit more than Rs " + (long) limit + ".", "amount", amount,
                "depositCount", count, "depositedAmt", sum, "maxDepositLimit", players.data.get("maxDepositLimit"));
    }

    private static <T> List<T> page(List<T> all, Call c) {
        int from = Math.max(0, c.i("offset", 0)), n = c.i("limit", all.size());
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(all.size(), from + Math.max(n, 0))));
    }

    private Object transactions(Call c) {
        Player p = players.session(c);
        String type = c.s("txnType", "ALL");
        List<JsonObject> list = new ArrayList<>();
        double total = 0;
        synchronized (p) {
            for (JsonObject t : p.txns) if (type.equals("ALL") || type.equals(t.get("txnType").getAsString())) list.add(t);
        }
        list = page(list, c);
        for (JsonObject t : list) total += t.get("txnAmount").getAsDouble();
        return ok("txnList", Json.GSON.toJsonTree(type.equals("ticket") ? new ArrayList<>() : list), "ticketDetails", Json.GSON.toJsonTree(type.equals("ticket") ? page(p.tickets, c) : new ArrayList<>()),
                "tdsDetails", new JsonArray(), "cashBalance", String.valueOf(p.walletBean.cashBalance),
                "withdrawableBalance", String.valueOf(p.walletBean.withdrawableBal), "txnTotalAmount", total);
    }

    private JsonObject txn(Player p, long id, String type, String particular, double credit, double debit) {
        double before = p.walletBean.cashBalance;
        p.walletBean.cashBalance = before + credit - debit;
        JsonObject t = Json.obj("transactionId", id, "transactionDate", Players.now(), "txnType", type, "particular", particular,
                "txnAmount", credit > 0 ? credit : debit, "creditAmount", credit, "debitAmount", debit, "openingBalance", before,
                "balance", p.walletBean.cashBalance, "currencyId", 8, "currency", "INR", "txnRefNumber", "T" + id, "subwalletTxn", "CASH");
        p.txns.add(0, t);
        return t;
    }

    private Object cancel(Call c) {
        Player p = players.session(c);
        long id = (long) c.d("transactionId", -1);
        synchronized (p) {
            for (JsonObject w : p.withdrawals)
                if (w.get("transactionId").getAsLong() == id && "PENDING".equals(w.get("status").getAsString())) {
                    double amount = w.get("amount").getAsDouble();
                    w.addProperty("status", "CANCELLED");
                    p.walletBean.withdrawableBal += amount;
                    txn(p, txnIds.incrementAndGet(), "PLR_DEPOSIT_AGAINST_CANCEL", "Withdrawal " + id + " cancelled", amount, 0);
                    return ok("respMsg", "Withdrawal request " + id + " has been cancelled.");
                }
        }
        return fail(301, "No pending withdrawal " + id + ".");
    }

    private JsonObject redeemAccounts(Player p) {
        JsonObject banks = new JsonObject();
        p.bankAccounts.forEach(banks::add);
        JsonObject chq = p.bankAccounts.containsKey("cheque") ? p.bankAccounts.get("cheque") : new JsonObject();
        banks.remove("cheque");
        return Json.obj("playerId", p.playerId, "bankRedAccMap", banks, "cshPayRedAcc", new JsonObject(), "chqAccInfo", chq);
    }

    private Object paymentOptions(Call c) {
        Player p = players.session(c);
        return ok("payTypeMap", players.data.get("payTypes"), "redeemAccounts", redeemAccounts(p), "lastDepInfoBean", new JsonObject());
    }

    private Object withdraw(Call c) {
        Player p = players.session(c);
        JsonObject bean = c.o("requestBean");
        double amount = bean.has("amount") ? bean.get("amount").getAsDouble() : 0;
        int payTypeId = bean.has("paymentTypeId") ? bean.get("paymentTypeId").getAsInt() : 0;
        JsonObject payType = players.data.getAsJsonObject("payTypes").getAsJsonObject(String.valueOf(payTypeId));
        if (payType == null) return fail(302, "Unknown payment type " + payTypeId + ".");
        if (amount < payType.get("minValue").getAsDouble() || amount > payType.get("maxValue").getAsDouble())
            return fail(303, "Amount must be between " + payType.get("minValue") + " and " + payType.get("maxValue") + ".");
        synchronized (p) {
            if (amount > p.walletBean.withdrawableBal || amount > p.walletBean.cashBalance) return fail(304, "Insufficient withdrawable balance.");
            long id = txnIds.incrementAndGet();
            if (bean.has("bankRedAcc")) {
                JsonObject acc = bean.getAsJsonObject("bankRedAcc").deepCopy();
                acc.addProperty("redeemAccId", id);
                acc.addProperty("status", "NEW");
                p.bankAccounts.put(String.valueOf(id), acc);
            } else if (payTypeId == 6 && "Y".equals(bean.has("isNewRedeemAcc") ? bean.get("isNewRedeemAcc").getAsString() : null)) {
                p.bankAccounts.put("cheque", Json.obj("status", "NEW", "firstName", p.firstName, "lastName", p.lastName,
                        "addressLine1", p.addressLine1, "city", p.city, "state", p.state, "postalCode", p.pinCode,
                        "paymentType", payType.get("payTypeCode"), "paymentTypeId", payTypeId, "redeemAccId", id));
            }
            p.walletBean.withdrawableBal -= amount;
            JsonObject t = txn(p, id, "PLR_WITHDRAWAL", "Withdrawal by " + payType.get("payTypeCode").getAsString(), 0, amount);
            p.withdrawals.add(0, Json.obj("transactionId", id, "transactionDate", t.get("transactionDate"), "amount", amount, "status", "PENDING"));
            return ok("txnId", id, "amount", amount, "netAmount", amount, "status", "PENDING", "txnDate", t.get("transactionDate"),
                    "respMsg", "Your withdrawal request has been received.");
        }
    }
}
