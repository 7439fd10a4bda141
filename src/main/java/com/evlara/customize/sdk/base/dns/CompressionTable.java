/*
 * Maps DNS names to their byte offsets in an outgoing message so that later copies can point back
 * to them, using 17 chained hash buckets.
 */
package com.evlara.customize.sdk.base.dns;

public 
class CompressionTable 
{
	private static class Entry 
    {
        DnsName name;
        int offset;
        Entry next;
    }

    private Entry [] table;

    public CompressionTable() 
    {
        table = new Entry[17];
    }
    
    public int lookup(DnsName name) 
    {
        int bucket = (name.hashCode() & 0x7FFFFFFF) % table.length;
        int offset = -1;
        
        for (Entry entry = table[bucket]; entry != null; entry = entry.next) 
        {
            // There is no break, so the last match in the chain wins. Because put prepends, that
            // is the oldest entry. A result of -1 means not found.
            if (entry.name.equals(name))
            {
            	offset = entry.offset;
            }
        }
        
        return offset;
    }

    public void put(int offset, DnsName name) 
    {
        // Offsets above 0x3FFF don't fit the 14-bit DNS pointer, so they are not stored.
        if (offset > 0x3FFF)
        {
        	return;
        }
        
        int bucket = (name.hashCode() & 0x7FFFFFFF) % table.length;
        Entry entry = new Entry();
        entry.name = name;
        entry.offset = offset;
        entry.next = table[bucket];
        table[bucket] = entry;
    }

}
