/*
 * Immutable key made of message id, username and product type, with equality and hashing over all
 * three fields so it works in hash sets and maps.
 */
package com.tellenix.ixbebex.push;

import android.support.annotation.NonNull;

class PublicMessageRecord {
    @NonNull
    public final String messageId;
    @NonNull
    public final String username;
    @NonNull
    public final String productType;

    PublicMessageRecord(@NonNull String messageId, @NonNull String username, @NonNull String productType) {
        this.messageId = messageId;
        this.username = username;
        this.productType = productType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals an
        // instance of this class.
        if (o == null || getClass() != o.getClass()) return false;

        PublicMessageRecord record = (PublicMessageRecord) o;

        return messageId.equals(record.messageId) && username.equals(record.username) && productType.equals(record.productType);

    }

    @Override
    public int hashCode() {
        // Combines the three hashes with the usual multiplier of 31; because the fields are
        // assumed non-null, a null field would throw here and in equals.
        int result = messageId.hashCode();
        result = 31 * result + username.hashCode();
        result = 31 * result + productType.hashCode();
        return result;
    }
}
