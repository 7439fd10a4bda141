/*
 * Holds a non-blocking channel registered for reads on its own selector, along with an absolute
 * deadline in milliseconds. awaitReady blocks on that selector until the key is ready or the
 * deadline passes, and close releases both. Subclasses build the session first, then wait on the
 * key before reading.
 */
package com.evlara.customize.sdk.base.dns;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;

class ChannelSession {

    protected long deadline;
    protected SelectionKey key;

    protected ChannelSession(SelectableChannel channel, long deadline) throws IOException {
        // On any failure the selector and channel are closed before the exception propagates; on
        // success both stay open until close.
        boolean failed = true;
        this.deadline = deadline;
        
        Selector selector = null;
        
        try {
        	selector = Selector.open();
        	
            channel.configureBlocking(false);
            key = channel.register(selector, SelectionKey.OP_READ);
            failed = false;
        } 
        finally 
        {
            if (failed) 
            {
            	if (selector != null)
            	{
            		selector.close();
            	}
            	
                channel.close();
            }
        }
    }

    protected static void awaitReady(SelectionKey key, long deadline) throws IOException 
    {
        // If the deadline has passed and time is negative, no select runs, num stays 0 and the
        // timeout is thrown at once. Exactly zero polls once without blocking.
        long time = deadline - System.currentTimeMillis();
        int num = 0;

        if (time > 0) 
        {
        	num = key.selector().select(time);
        } 
        else if (time == 0) {
        	num = key.selector().selectNow();
        }

        if (num == 0)
        {
        	throw new SocketTimeoutException();
        }
    }

    void close() throws IOException 
    {
    	key.selector().close();
    	key.channel().close();
        
    }
}
