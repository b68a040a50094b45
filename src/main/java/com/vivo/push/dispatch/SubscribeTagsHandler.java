/*
 * Processes a tag or alias operation result. Entries in the succeeded and failed lists are sorted
 * by prefix into tags and aliases, with the prefix replaced, and entries with neither prefix are
 * ignored. Tag results update stored tags, reply a code and post a TagsResultRunnable. Alias
 * results store the first alias, reply and post an AliasResultRunnable. Both parts can run for one
 * command, in which case its request id is answered twice.
 */
package com.vivo.push.dispatch;

import com.vivo.push.PushClientManager;
import com.vivo.push.SessionConfig;
import com.vivo.push.TaskRunner;
import com.vivo.push.command.TagAliasCommand;

import strings.StringTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SubscribeTagsHandler extends ReceiveHandler {
    SubscribeTagsHandler(final SessionConfig sessionConfig) {
        super(sessionConfig);
    }

    @Override
    protected final void onExecute(final SessionConfig sessionConfig) {
        final TagAliasCommand command = (TagAliasCommand)sessionConfig;
        final List<String> succeeded = command.getSucceeded();
        final List<String> failed = command.getFailed();
        // list and list2 collect succeeded tags and aliases; list3 and list4 collect failed tags
        // and aliases.
        final ArrayList<String> list = new ArrayList<String>();
        final ArrayList<String> list2 = new ArrayList<String>();
        final ArrayList<String> list3 = new ArrayList<String>();
        final ArrayList<String> list4 = new ArrayList<String>();
        final int resultCode = command.getResultCode();
        final String requestId = command.getRequestId();
        final String replacement = StringTable.get(15413);
        final String tagPrefix = StringTable.get(15414);
        final String aliasPrefix = StringTable.get(15415);
        if (succeeded != null) {
            for (String s : succeeded) {
                // The alias prefix is tested first, so an entry matching both prefixes counts as
                // an alias; replace swaps every occurrence of the prefix, not only the leading
                // one.
                if (s.startsWith(aliasPrefix)) {
                    list2.add(s.replace(aliasPrefix, replacement));
                }
                else {
                    if (!s.startsWith(tagPrefix)) {
                        continue;
                    }
                    list.add(s.replace(tagPrefix, replacement));
                }
            }
        }
        if (failed != null) {
            final Iterator<String> iterator2 = failed.iterator();
            while (iterator2.hasNext()) {
                final String replace = iterator2.next();
                if (replace.startsWith(aliasPrefix)) {
                    list4.add(replace.replace(aliasPrefix, replacement));
                }
                else {
                    if (!replace.startsWith(tagPrefix)) {
                        continue;
                    }
                    list3.add(replace.replace(tagPrefix, replacement));
                }
            }
        }
        // The tag path runs when any tag succeeded or failed, but stored tags are updated only
        // with the successes.
        if (list.size() > 0 || list3.size() > 0) {
            if (list.size() > 0) {
                PushClientManager.getInstance().updateTags(list);
            }
            PushClientManager manager;
            int code;
            // Example: two succeeded tags and one failed tag reply 10000 regardless of resultCode;
            // with no failed tags the command's own resultCode is replied.
            if (list3.size() > 0) {
                manager = PushClientManager.getInstance();
                code = 10000;
            }
            else {
                manager = PushClientManager.getInstance();
                code = resultCode;
            }
            manager.replyCode(command.getRequestId(), code);
            TaskRunner.post(new TagsResultRunnable(this, resultCode, list, list3, requestId));
        }
        if (list2.size() > 0 || list4.size() > 0) {
            if (list2.size() > 0) {
                // Only the first succeeded alias is stored; both full alias lists still go to the
                // runnable.
                PushClientManager.getInstance().updateAlias(list2.get(0));
            }
            PushClientManager.getInstance().replyCode(command.getRequestId(), resultCode);
            TaskRunner.post(new AliasResultRunnable(this, resultCode, list2, list4, requestId));
        }
    }
}
