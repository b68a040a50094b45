/*
 * Maps a command's type code to the task that will process it. One switch feeds full CommandTask
 * dispatch, and a narrower one returns ReceiveHandler instances. Fifteen codes (0, and 2000 to
 * 2015 except 2006 and 2007) share ClientCommandHandler, while 2006 and 2007 get their own account
 * handlers.
 */
package com.vivo.push.dispatch;

import com.vivo.push.CommandTask;
import com.vivo.push.SessionConfig;

public final class HandlerFactory {
    /**
     * sessionConfig must be non-null because getType is called unguarded. Example: type 2003
     * yields a ClientCommandHandler, type 10 a BindHandler, and types 13 or 2016 reach default and
     * return null.
     */
    public static CommandTask createHandler(SessionConfig sessionConfig) {
        switch (sessionConfig.getType()) {
            case 0:
            case 2000:
            case 2001:
            case 2002:
            case 2003:
            case 2004:
            case 2005:
            case 2008:
            case 2009:
            case 2010:
            case 2011:
            case 2012:
            case 2013:
            case 2014:
            case 2015:
                return new ClientCommandHandler(sessionConfig);
            case 1:
                return new SubscribeTagsHandler(sessionConfig);
            case 2:
                return new Type2Handler(sessionConfig);
            case 3:
                return new Type3Handler(sessionConfig);
            case 4:
                return new Type4Handler(sessionConfig);
            case 5:
                return new Type5Handler(sessionConfig);
            case 6:
                return new Type6Handler(sessionConfig);
            case 7:
                return new Type7Handler(sessionConfig);
            case 8:
                return new Type8Handler(sessionConfig);
            case 9:
                return new Type9Handler(sessionConfig);
            case 10:
                return new BindHandler(sessionConfig);
            case 11:
                return new UnBindHandler(sessionConfig);
            case 12:
                return new Type12Handler(sessionConfig);
            case 20:
                return new RepealNotifyHandler(sessionConfig);
            case 100:
                return new StateChangeHandler(sessionConfig);
            case 101:
                return new Type101Handler(sessionConfig);
            case 2006:
                return new AccountCheckHandler(sessionConfig);
            case 2007:
                return new AccountRelayHandler(sessionConfig);
            // A null result means the type has no task in this switch.
            default:
                return null;
        }
    }

    /**
     * Accepts a smaller set: types 12, 100, 101, 2006, 2007 and the ClientCommandHandler codes all
     * return null here. Type 2016 is built only by this method.
     */
    public static ReceiveHandler createBaseHandler(SessionConfig sessionConfig) {
        switch (sessionConfig.getType()) {
            case 1:
                return new SubscribeTagsHandler(sessionConfig);
            case 2:
                return new Type2Handler(sessionConfig);
            case 3:
                return new Type3Handler(sessionConfig);
            case 4:
                return new Type4Handler(sessionConfig);
            case 5:
                return new Type5Handler(sessionConfig);
            case 6:
                return new Type6Handler(sessionConfig);
            case 7:
                return new Type7Handler(sessionConfig);
            case 8:
                return new Type8Handler(sessionConfig);
            case 9:
                return new Type9Handler(sessionConfig);
            case 10:
                return new BindHandler(sessionConfig);
            case 11:
                return new UnBindHandler(sessionConfig);
            case 20:
                return new RepealNotifyHandler(sessionConfig);
            case 2016:
                return new Type2016Handler(sessionConfig);
            default:
                return null;
        }
    }
}
