/*
 * Implements the RC4 stream cipher: initState runs the key schedule from the password's
 * characters, and processBytes XORs each byte with the keystream, changing the passed array in
 * place and returning it. Because XOR with the same keystream undoes itself, calling encrypt twice
 * with one key restores the original bytes.
 */
package com.alibaba.mtl.log.network;

public class Rc4Cipher {
    private static class Rc4State {
        public int sBox[] = new int[256];
        public int x;
        public int y;
    }

    public static byte[] encrypt(byte[] dataToEncrypt, String key) {
        byte[] retValue = null;
        if (dataToEncrypt != null && key != null) {
            // A fresh state for each call, so every call starts the keystream from its beginning.
            Rc4State state = initState(key);
            if (state != null) {
                retValue = processBytes(dataToEncrypt, state);
            }
        }

        return retValue;
    }

    private static Rc4State initState(String password) {
        if (password != null) {
            Rc4State state = new Rc4State();
            for (int i = 0; i < 256; ++i) {
                state.sBox[i] = i;
            }

            int j = 0;
            state.x = 0;
            state.y = 0;

            try {
                for (int i = 0, base = 0; i < 256; ++i) {
                    // Password characters cycle through base, so "ab" contributes a, b, a, b and
                    // so on. An empty password makes charAt(0) throw, which is caught and yields
                    // null, so encrypt returns null.
                    j = (password.charAt(base) + state.sBox[i] + j) % 256;
                    int tmp = state.sBox[i];
                    state.sBox[i] = state.sBox[j];
                    state.sBox[j] = tmp;
                    ++base;
                    base %= password.length();
                }
            } catch (Exception e) {
                return null;
            }

            return state;
        }

        return null;
    }

    private static byte[] processBytes(byte[] data, Rc4State state) {
        if (data != null && state != null) {
            int x = state.x;
            int y = state.y;

            for (int i = 0; i < data.length; ++i) {
                x = (x + 1) % 256;
                y = (state.sBox[x] + y) % 256;
                int tmp = state.sBox[x];
                state.sBox[x] = state.sBox[y];
                state.sBox[y] = tmp;
                data[i] = (byte)(data[i] ^ state.sBox[(state.sBox[x] + state.sBox[y]) % 256]);
            }

            state.x = x;
            state.y = y;
            return data;
        }

        return null;
    }
}
