/*
 * Wraps one MIDP RecordStore: open connects to it by name, getRecords reads every record into a
 * Vector of Strings, and close releases it. open must come first, because store stays null until
 * then and the other two methods would only print the error; getRecords then returns an empty
 * Vector.
 */
package com.m2f.ninjafall_128x128le;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

public final class RecordStoreManager {

        // this is the connection to a RecordStore
        public RecordStore store;

        // connect to a RecordStore
        public final void open(String storeName) {
            try {
                // The true flag creates the store if it does not exist yet.
                store = RecordStore.openRecordStore(storeName, true);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        // close the RecordStore
        public final void close() {
            try {
                store.closeRecordStore();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        // get the Records out of the RecordStore into a Vector
        public final Vector getRecords() {
            Vector data = new Vector();
            int recordSize;

            try {
                // One buffer is reused and grown to the largest record seen.
                byte[] raw = new byte[4];

                // Record ids are taken as 1 to getNumRecords. An id that does not exist throws,
                // which ends the loop with the strings read so far.
                for (int i = 1; i <= store.getNumRecords(); i++) {
                    recordSize = store.getRecordSize(i);
                    if (recordSize > raw.length) {
                        raw = new byte[recordSize];
                    }

                    // getRecord returns the byte count, so only that many bytes become the String
                    // even when the buffer is larger.
                    recordSize = store.getRecord(i, raw, 0);
                    data.addElement(new String(raw, 0, recordSize));
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }
    }
