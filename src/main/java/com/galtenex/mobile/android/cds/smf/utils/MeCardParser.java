/*
 * Fills a MeCard object from text. parse checks a prefix from the string table, drops the first
 * seven characters, splits the rest on delimiter characters, and passes each trimmed token to
 * executeParsing. executeParsing matches each token's prefix and stores the remainder in the
 * corresponding field.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import strings.StringTable;

import it.auron.library.mecard.MeCard;

import java.util.StringTokenizer;

public class MeCardParser {

    public static MeCard parse(String str) {
        MeCard meCard = new MeCard();
        // Text without the prefix gives null, and the MeCard created above is discarded; a null
        // input throws.
        if (!str.startsWith(StringTable.get(575))) {
            return null;
        }
        // Seven characters are always dropped, whatever the actual length of entry 575.
        String card = str.substring(7, str.length());
        // Each character of entry 576 acts as a delimiter, and empty tokens are skipped.
        StringTokenizer st = new StringTokenizer(card, StringTable.get(576));
        while (st.hasMoreTokens()) {
            String nextToken = st.nextToken();
            String line = nextToken.trim();
            executeParsing(meCard, line);
        }
        return meCard;
    }

    private static void executeParsing(MeCard meCard, String line) {
        // The prefix tests are independent, so a token that matches several prefixes sets several
        // fields, and each cuts a fixed number of characters (2, 4, 5 or 6).
        if (line.startsWith(StringTable.get(566))) {
            String source = line.substring(2, line.length());
            if (source.contains(StringTable.get(567))) {
                // Only the first two parts are used, so a token with three parts keeps the first
                // as the surname and the second as the name, and drops the rest.
                String[] split = source.split(StringTable.get(567), -1);
                meCard.setSurname(split[0]);
                meCard.setName(split[1]);
            } else {
                meCard.setName(source);
            }
        }
        if (line.startsWith(StringTable.get(568))) {
            meCard.setAddress(line.substring(4, line.length()));
        }
        if (line.startsWith(StringTable.get(569))) {
            // Telephones are added one by one, so repeated tokens all accumulate, while the other
            // fields are overwritten by the last match.
            meCard.addTelephone(line.substring(4, line.length()));
        }
        if (line.startsWith(StringTable.get(570))) {
            meCard.setUrl(line.substring(4, line.length()));
        }
        if (line.startsWith(StringTable.get(571))) {
            meCard.setNote(line.substring(5, line.length()));
        }
        if (line.startsWith(StringTable.get(572))) {
            meCard.setEmail(line.substring(6, line.length()));
        }
        if (line.startsWith(StringTable.get(573))) {
            meCard.setDate(line.substring(4, line.length()));
        }
        if (line.startsWith(StringTable.get(574))) {
            meCard.setOrg(line.substring(4, line.length()));
        }
    }
}
