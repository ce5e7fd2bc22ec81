/*
 * Describes user presence states, with one subclass per state. Each subclass supplies a display
 * text, a drawable id from ProtocolStrings, and a protocol code given both as a string and as an
 * int. Callers use the abstract accessors, so any state can be handled through the StatusClasses
 * type. The static fields give one shared slot per state.
 */
package com.norbevo.softroslanmessenger.other;

import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;

/**
 * Basic class for user statuses
 */
public abstract class StatusClasses {

    /**
     * Nothing in this class assigns these fields, so they stay null until they are set from
     * outside.
     */
    public static StatusAvailable available;
    public static StatusAway away;
    public static StatusBusy busy;
    public static StatusOffline offline;
    public static StatusConversation conversation;

    /**
     * The codes in use are Available 0, Busy 1, Away 2, Conversation 4 and Offline 10. They are
     * not consecutive, so a state cannot be found by using its code as an array index.
     */
    public static class StatusAvailable extends StatusClasses {

        public String textValue = "Available";
        public int drawableId = ProtocolStrings.DRAWABLE_AVAILABLE;
        /**
         * protocolString must be the decimal form of protocolInt, so keep the two in step when a
         * code changes.
         */
        public String protocolString = "0";
        public int protocolInt = 0;

        /**
         * The fields are public and not final, so each getter returns whatever value was last
         * stored, not necessarily the initial one.
         */
        @Override
        public String getTextValue() {
            return textValue;
        }

        @Override
        public int getDrawableId() {
            return drawableId;
        }

        @Override
        public String getProtocolString() {
            return protocolString;
        }

        @Override
        public int getProtocolInt() {
            return protocolInt;
        }
    }

    public static class StatusAway extends StatusClasses {
        public String textValue = "Away";
        public int drawableId = ProtocolStrings.DRAWABLE_AWAY;
        public String protocolString = "2";
        public int protocolInt = 2;

        @Override
        public String getTextValue() {
            return textValue;
        }

        @Override
        public int getDrawableId() {
            return drawableId;
        }

        @Override
        public String getProtocolString() {
            return protocolString;
        }

        @Override
        public int getProtocolInt() {
            return protocolInt;
        }
    }

    public static class StatusBusy extends StatusClasses {
        public String textValue = "Busy";
        public int drawableId = ProtocolStrings.DRAWABLE_BUSY;
        public String protocolString = "1";
        public int protocolInt = 1;

        @Override
        public String getTextValue() {
            return textValue;
        }

        @Override
        public int getDrawableId() {
            return drawableId;
        }

        @Override
        public String getProtocolString() {
            return protocolString;
        }

        @Override
        public int getProtocolInt() {
            return protocolInt;
        }
    }

    public static class StatusOffline extends StatusClasses {
        public String textValue = "Offline";
        public int drawableId = ProtocolStrings.DRAWABLE_OFFLINE;
        /**
         * Offline uses a two-digit code, so string comparisons must match "10" whole rather than
         * by first character.
         */
        public String protocolString = "10";
        public int protocolInt = 10;

        @Override
        public String getTextValue() {
            return textValue;
        }

        @Override
        public int getDrawableId() {
            return drawableId;
        }

        @Override
        public String getProtocolString() {
            return protocolString;
        }

        @Override
        public int getProtocolInt() {
            return protocolInt;
        }
    }

    public static class StatusConversation extends StatusClasses {
        public String textValue = "Conversation";
        public int drawableId = ProtocolStrings.DRAWABLE_CONVERSATION;
        public String protocolString = "4";
        public int protocolInt = 4;

        @Override
        public String getTextValue() {
            return textValue;
        }

        @Override
        public int getDrawableId() {
            return drawableId;
        }

        @Override
        public String getProtocolString() {
            return protocolString;
        }

        @Override
        public int getProtocolInt() {
            return protocolInt;
        }
    }

    /**
     * The text is a fixed English word, not a localized resource.
     */
    public abstract String getTextValue();

    public abstract int getDrawableId();

    public abstract String getProtocolString();

    /**
     * Returns the same code as getProtocolString in numeric form, for comparisons that avoid
     * string parsing.
     */
    public abstract int getProtocolInt();
}
