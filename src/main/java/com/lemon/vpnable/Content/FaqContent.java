/*
 * Supplies the FAQ screen's entries as a hard-coded list: getFaqs builds a new ArrayList of five
 * Faq objects, each given an English question and answer followed by the Persian question and
 * answer.
 */
package com.lemon.vpnable.Content;

import com.lemon.vpnable.Model.Faq;

import java.util.ArrayList;

/**
 * The questions shown on the FAQ screen, each in English and Persian.
 */
public class FaqContent {

    /**
     * A fresh list is built on each call, so a caller may edit or reorder its copy without
     * affecting later calls; the order of the adds is the order of the list.
     */
    public static ArrayList<Faq> getFaqs() {
        ArrayList<Faq> faqs = new ArrayList<>();

        // Argument order matters: the English pair comes first, then the Persian pair, and
        // swapping them would show text in the wrong language.
        faqs.add(new Faq(
                "How do I connect?",
                "Tap the big button on the main screen. The first time, allow the VPN connection request. When the status shows connected, your traffic goes through the server.",
                "چطور متصل شوم؟",
                "دکمه بزرگ صفحه اصلی را بزنید. بار اول، درخواست اتصال VPN را تأیید کنید. وقتی وضعیت «متصل» نشان داده شد، ترافیک شما از سرور عبور می‌کند."));

        faqs.add(new Faq(
                "How do I disconnect?",
                "While connected, tap the same button again and confirm. The connection is closed and the disconnected screen opens.",
                "چطور اتصال را قطع کنم؟",
                "در حالت متصل، همان دکمه را دوباره بزنید و تأیید کنید. اتصال بسته می‌شود و صفحه قطع اتصال باز می‌شود."));

        // This answer describes connection checking and switching to the next server; if that
        // behaviour changes, update the English and Persian texts together.
        faqs.add(new Faq(
                "What happens if a server does not work?",
                "The app checks every connection. If a server does not pass the check, the app reports it, picks the next server for you and connects again.",
                "اگر سروری کار نکند چه می‌شود؟",
                "برنامه هر اتصال را بررسی می‌کند. اگر سروری در بررسی قبول نشود، برنامه آن را گزارش می‌دهد، سرور بعدی را برای شما انتخاب می‌کند و دوباره متصل می‌شود."));

        faqs.add(new Faq(
                "How can I share the app?",
                "Open the Share screen from the bottom bar. Send the link to your friends or let them scan the QR code.",
                "چطور برنامه را به اشتراک بگذارم؟",
                "از نوار پایین صفحه اشتراک‌گذاری را باز کنید. لینک را برای دوستانتان بفرستید یا بگذارید کد QR را اسکن کنند."));

        faqs.add(new Faq(
                "How do I see my IP address?",
                "Open the My IP screen from the bottom bar. It shows your IP address, country and internet provider.",
                "چطور آی‌پی خودم را ببینم؟",
                "از نوار پایین صفحه «آی‌پی من» را باز کنید. آی‌پی، کشور و ارائه‌دهنده اینترنت شما در آن نمایش داده می‌شود."));

        return faqs;
    }

}
