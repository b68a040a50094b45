/*
 * Sends a log message map by reflection: it resolves a class, reads a static field of it, reads a
 * member of that value, and calls a method on that member with the map. The class, field and
 * method names are built on first use from char arrays and kept in static fields. The lookups and
 * the call go through SessionConfig helpers. Any failure along the chain ends the send silently.
 */
package com.alibaba.mtl.log.network;

import java.util.Map;

/**
 * 基于反射实现日志发送
 */
public class ReflectiveSender {

    /**
     * Name caches: send fills each one the first time it is null and reuses the interned string on
     * every later call.
     */
    private static String staticFieldName = null;
    private static String targetClassName = null;
    private static String invokedMethodName = null;
    private static String instanceFieldName = null;

    /**
     * The steps run in a fixed order: class name, static field, instance member, then the method
     * call. Each step needs the previous step's result.
     */
    public static void send(Map<String, String> message){

        // Every exception from building names or from reflection is caught and discarded, so a
        // failed send drops the message without telling the caller.
        try {

            if(targetClassName == null ) {
                // The class name comes from decodeChars with a key computed from integer
                // constants. The key sets the whole 23-char result.
                char[] cTemp = decodeChars((0x502c9bee ^ 0x76fcd29) - 121);
                targetClassName = new String(cTemp).intern();
            }
            String cls = targetClassName;

            String filedName = null;
            if(staticFieldName == null ) {
                // Each slot is the XOR of an already filled slot with a constant, so the
                // assignment order matters. Moving a line would read a slot still holding zero.
                char[] cTemp = new char[11];
                cTemp[10] = (char) (0xffffcdd2 ^ 0xffffcdb7);
                cTemp[8] = (char) (cTemp[10] ^ 0xb);
                cTemp[2] = (char) (cTemp[8] ^ 0x1a);
                cTemp[0] = (char) (cTemp[10] ^ 2);
                cTemp[7] = (char) (cTemp[10] ^ 4);
                cTemp[5] = (char) (cTemp[7] ^ 0x12);
                cTemp[4] = (char) (cTemp[8] ^ 0);
                cTemp[9] = (char) (cTemp[7] ^ 2);
                cTemp[1] = (char) (cTemp[8] ^ 0xb);
                cTemp[3] = (char) (cTemp[0] ^ 0x2e);
                cTemp[6] = (char) (cTemp[2] ^ 0);
                staticFieldName = new String(cTemp).intern();
            }
            filedName = staticFieldName;
            Object staticValue = SessionConfig.getStaticField(cls,filedName);

            // A null static value ends the call here without reaching the method.
            if(staticValue != null ){

                Object instance = null;

                String memberName = null;
                if(instanceFieldName == null ) {
                    // The 17 chars are chained from cTemp[2] in the same way, so all of them
                    // depend on the first constant pair.
                    char[] cTemp = new char[17];
                    cTemp[2] = (char) (0x3c90 ^ 0x3ce4);
                    cTemp[10] = (char) (cTemp[2] ^ 0x20);
                    cTemp[11] = (char) (cTemp[10] ^ 0x26);
                    cTemp[12] = (char) (cTemp[10] ^ 0x35);
                    cTemp[7] = (char) (cTemp[2] ^ 1);
                    cTemp[4] = (char) (cTemp[7] ^ 0x10);
                    cTemp[6] = (char) (cTemp[2] ^ 0x15);
                    cTemp[14] = (char) (cTemp[11] ^ 0x19);
                    cTemp[3] = (char) (cTemp[12] ^ 0x25);
                    cTemp[0] = (char) (cTemp[2] ^ 0x13);
                    cTemp[16] = (char) (cTemp[12] ^ 0x13);
                    cTemp[1] = (char) (cTemp[10] ^ 0x31);
                    cTemp[8] = (char) (cTemp[4] ^ 9);
                    cTemp[9] = (char) (cTemp[2] ^ 0);
                    cTemp[15] = (char) (cTemp[7] ^ 0x10);
                    cTemp[5] = (char) (cTemp[15] ^ 3);
                    cTemp[13] = (char) (cTemp[6] ^ 2);
                    instanceFieldName = new String(cTemp).intern();
                }
                memberName = instanceFieldName;
                instance = SessionConfig.getField(staticValue,memberName);

                // A null member value also skips the call.
                if(instance != null ){

                    // The map is the single argument. Map.class is passed as the parameter type so
                    // the lookup matches a method declared with a Map parameter, not one declared
                    // with the map's runtime class.
                    Object[] args = new Object[]{message};
                    if(invokedMethodName == null ) {
                        char[] cTemp = new char[4];
                        cTemp[2] = (char) (0xfffff10d ^ 0xfffff163);
                        cTemp[1] = (char) (cTemp[2] ^ 0xb);
                        cTemp[3] = (char) (cTemp[1] ^ 1);
                        cTemp[0] = (char) (cTemp[3] ^ 0x17);
                        invokedMethodName = new String(cTemp).intern();
                    }
                    SessionConfig.invokeMethod(instance,invokedMethodName,args,Map.class);
                }
            }
        }catch (Exception e){
        }
    }


    /**
     * 字符串解密
     */
    private static char[] decodeChars(int key){
        // Only s[18] uses key directly. Every other slot XORs an already set slot, so a different
        // key changes all 23 chars.
        char[] s = new char[23];
        s[18] = (char) (0x5637 ^ key);
        s[10] = (char) (s[18] ^ 0x10);
        s[8] = (char) (s[18] ^ 0x10);
        s[17] = (char) (s[18] ^ 0x15);
        s[5] = (char) (s[17] ^ 0x18);
        s[19] = (char) (s[18] ^ 0xd);
        s[11] = (char) (s[18] ^ 0x57);
        s[20] = (char) (s[10] ^ 0);
        s[16] = (char) (s[8] ^ 8);
        s[9] = (char) (s[11] ^ 0x40);
        s[22] = (char) (s[10] ^ 0x1a);
        s[13] = (char) (s[18] ^ 0x2d);
        s[0] = (char) (s[19] ^ 0x17);
        s[12] = (char) (s[0] ^ 0x36);
        s[7] = (char) (s[22] ^ 0x1e);
        s[6] = (char) (s[16] ^ 0x4f);
        s[14] = (char) (s[11] ^ 0x6f);
        s[15] = (char) (s[5] ^ 0x1a);
        s[2] = (char) (s[20] ^ 4);
        s[3] = (char) (s[16] ^ 0x4f);
        s[1] = (char) (s[8] ^ 6);
        s[4] = (char) (s[0] ^ 0x16);
        s[21] = (char) (s[10] ^ 0xa);
        return s;
    }

}
