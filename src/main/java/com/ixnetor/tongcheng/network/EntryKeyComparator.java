/*
 * Orders map entries by ascending String key for buildSign's parameter sort. compare casts its raw
 * arguments to Map.Entry, so any other type throws ClassCastException.
 */
package com.ixnetor.tongcheng.network;

import java.util.Comparator;
import java.util.Map;

class EntryKeyComparator implements Comparator{

        public int compareEntries(Map.Entry<String,String> o1,
                                  Map.Entry<String, String> o2) {
            return o1.getKey().toString().compareTo(o2.getKey());
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareEntries((Map.Entry)lhs, (Map.Entry) rhs);
        }

        // The comparator is not necessarily Serializable.
    }
