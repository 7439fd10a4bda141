package com.evlara.customize.sdk.base.dns;

import java.io.IOException;
import java.io.Serializable;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Holds a header and four sections, indexed 0 to 3, with 0 holding the question.
 */
public class Message 
{
    private Header	header;
    private List[]	sections = new List[4];
    private int		bytesRead;
    private byte[]  response;
    private Record  question;
    
    /**
     * Parsing stops at the first record whose readRecord returns bytes, which become the response.
     * Any exception ends parsing with what was read so far, and bytesRead is still set.
     */
    Message(DnsInput input) throws IOException 
    {
        header = new Header(input);
        
        for (int i = 0; i < 4; i++) 
        {
            try
            {
                int count = header.getCount(i);
                
                if (count > 0)
                {
                	// Sections with a zero count stay null.
                	sections[i] = new ArrayList(count);
                }
                
                for (int j = 0; j < count; j++) 
                {
                    input.current();
                    byte [] ba = readRecord(input, i);
                    
                    if(null!=ba)
                    {
                    	this.response = ba;
                    	break;
                    }
                }
                
                // Leaves the section loop too once a response is found.
                if(null!=this.response) break;
            }
            catch(Exception e)
            {
            	e.printStackTrace();
            	break;
            }
        }
        
        bytesRead = input.current();
    }
    
    public Message(String input) 
    {
    	header = new Header();
    	
        // The name is made absolute by appending the root. If that fails, for a name too long,
        // the constructor throws.
        DnsName fullName = appendOrigin(DnsName.fromString(input), DnsName.root);

        Record query = new Record();
        query.name = fullName;
        question = query;
        
        // Sets the question count in the header to 1.
        addRecord(question, 0);
    }
    
    private DnsName appendOrigin(DnsName message_input, DnsName origin) {
        DnsName node = message_input;
        if (origin != null) {
            try {
                node = DnsName.concatenate(message_input, origin);
            } catch (Exception e) {
            	e.printStackTrace();
            	throw new IllegalArgumentException(e);
            }
        }
        return node;
    }
    
    public Message(byte[] b) throws IOException 
    {
    	this(new DnsInput(b));
    }
    
    public void addRecord(Record r, int section) 
    {
        if (sections[section] == null)
        {
            sections[section] = new LinkedList();
        }
        
        header.incrementCount(section);
        sections[section].add(r);
    }
    
    public byte [] getResponse()
    {
    	return this.response;
    }
    
    /**
     * Reads the name, type and class. Question records (section 0) carry nothing more. Only A data
     * is returned; NS and CNAME names are read and dropped, and other data skipped.
     */
    byte [] readRecord(DnsInput in, int section) throws IOException
    {
    	byte [] byteArray = null;
    	
        new DnsName(in);
        int type = in.readU16();
        
        /*The class of record data*/
        in.readU16();

        if (section != 0) 
        {
        	/* TTL */
        	in.readU32();
        	/* data length */
            int length = in.readU16();
            
            switch (type) 
            {
                case 1: // A
                	// An A record's data is a 4-byte IPv4 address.
                	byteArray = in.readByteArray(4);
                	break;
                case 2: // NS
                case 5: // CNAME
                    new DnsName(in);
                    break;
                default:
                    // Other types' data is skipped, so the next record is read from its start.
                    in.readByteArray(length);
                    break;
            } 
        }
        
        return byteArray;
    }
    
    public byte[] toBytes()
    {
        DnsOutput out = new DnsOutput();
        
        header.writeHeader(out);
        
        // A fresh table per call, so names compress only against offsets in this output.
        CompressionTable cd = new CompressionTable();

        for (int i = 0; i < 4; i++) 
        {
            if (sections[i] == null)
            {
            	continue;
            }
            
            for (int j = 0; j < sections[i].size(); j++) 
            {
                Message.Record r = (Message.Record) sections[i].get(j);
                r.write(out, i, cd);
            }
        }

        // After serializing, bytesRead holds the written length.
        bytesRead = out.current();
        
        return out.toByteArray();
    }
    
    public class Header implements Cloneable 
    {
        private int id;
        /** The following flags are defined:
         * <PRE> given flag:
         * QR - this is a response
         * Opcode - kind of query
         * AA - this answer is authoritative 
         * TC - this message is truncated
         * RD - perform recursive query
         * RA - this server supports recursion
         * Z - extra bits which must be zero
         * AD - authenticated data
         * CD - checking disabled
         * rcode - return code</PRE>
         */
        private int flags;
        private int [] counts;
        private Random random = new SecureRandom();
        
        public Header() 
        {
            flags = 0;
            counts = new int[4];
            // An id of -1 means none chosen yet; getId picks one on first use.
            id = (-1);
        }
        
        public Header(int id) 
        {
            this();
            this.id = id;
        }
        
        Header(DnsInput in) throws IOException 
        {
            this(in.readU16());
            flags 	= in.readU16();
            
            for (int i = 0; i < counts.length; i++) 
            {
                counts[i] = in.readU16();
            }
        }
        
        public int getId() 
        {
            if (id >= 0)
            {
            	return id;
            }
            
            // The re-check under the lock keeps two callers from setting different ids.
            synchronized (this) 
            {
                if (id < 0) 
                {
                	// nextInt(65535) gives 0 to 65534, within the 16-bit id field.
                	id = random.nextInt(65535);
                }
                
                return id;
            }
        }
        
        public int getCount(int field) 
        {
        	return counts[field];
        }
        
        void writeHeader(DnsOutput out) 
        {
            /* 16-bit message id */
            out.writeU16(getId());
            
            /* fixed flags: standard query with recursion desired */
            out.writeU16(256);

            /* section counts, 16 bits each */
            for (int i = 0; i < counts.length; i++) 
            {
            	out.writeU16(counts[i]);
            }
        }
        
        void incrementCount(int field) 
        {
            // Counts are 16 bits on the wire, so 0xFFFF (65535) is the cap.
            if (counts[field] == 0xFFFF)
            {
            	throw new IllegalStateException("DNS section count cannot be incremented");
            }
            
            counts[field]++;
        }
        
        public Object clone() 
        {
            // The new Header has its own counts array, so the clone shares no counts with this
            // one.
            Header h = new Header();
            h.id = id;
            h.flags = flags;
            System.arraycopy(counts, 0, h.counts, 0, counts.length);
            return h;
        }
    } 	// end Header
    
    public class Record implements Serializable, Cloneable 
    {
        DnsName name;
        
        /**
         * Writes the question form: the name, then type A (1) and class IN (1), with no TTL or
         * data.
         */
        public void write(DnsOutput out, int section, CompressionTable c) 
        {
            name.toWire(out, c);
            
            /* TYPE */
            out.writeU16(1);
            
            /*Class*/
            out.writeU16(1);
        }
    } 	// end Record
}
