/*
 * Parses, merges, compares and hashes the unknown fields and extensions of a message, and leaves
 * their storage to UnknownFieldSchema and ExtensionSchema. There are two parse paths. mergeFrom
 * reads from a CodedInputReader by calling mergeSingleField in a loop, and mergeFromBytes decodes
 * a byte range directly with ArrayDecoders. In both paths a zero tag opens a MessageSet item,
 * where a type id picks the extension and the payload is read into it or kept as raw bytes. A
 * length-delimited field is looked up as an extension by its field number. The hasExtensions flag,
 * fixed at construction, decides whether merge, equality and hash look at extensions.
 */
package unnamed;

import java.io.IOException;

/**
 * Schema for messages that carry unknown fields and extensions, including
 * extensions packed in MessageSet item groups.
 *
 * @param <T> message type being parsed
 */
public final class GeneratedMessageSchema<T> implements MessageSchema<T> {
    public final UnknownFieldSchema<?, ?> unknownFieldSchema;
    public final ExtensionSchema<?> extensionSchema;
    public final boolean hasExtensions;
    public final MessageInfo messageInfo;

    public GeneratedMessageSchema(UnknownFieldSchema<?, ?> schema, ExtensionSchema<?> extensionSchema,
                           MessageInfo messageInfo) {

        this.unknownFieldSchema = schema;
        // This is computed once from messageInfo. isInitialized and makeImmutable still read the
        // extensions whatever its value.
        this.hasExtensions = extensionSchema.hasExtensions(messageInfo);
        this.extensionSchema = extensionSchema;
        this.messageInfo = messageInfo;

    }

    public static <T> GeneratedMessageSchema<T> create(
            UnknownFieldSchema<?, ?> unknownFieldSchema,
            ExtensionSchema<?> extensionSchema,
            MessageInfo messageInfo) {

        return new GeneratedMessageSchema<>(unknownFieldSchema, extensionSchema, messageInfo);

    }

    @Override
    public T newInstance() {
        // A new instance comes from the default instance's newInstance, with an unchecked cast to
        // T.
        return (T)messageInfo.getDefaultInstance().newInstance();
    }

    @Override
    public void mergeFrom(T msg, CodedInputReader input, ExtensionRegistry extensionRegistry)
            throws IOException {
        mergeFromLoop(unknownFieldSchema, extensionSchema, msg, input, extensionRegistry);
    }

    @Override
    public boolean isInitialized(T message) {
        // Only the extension field set decides initialisation, and unknown fields play no part.
        FieldSet<?> fields = extensionSchema.getExtensions(message);
        return fields.isInitialized();
    }

    @Override
    public void mergeMessage(T target, T source) {
        SchemaHelper.mergeUnknownFields(unknownFieldSchema, target, source);
        if (hasExtensions) {
            SchemaHelper.mergeExtensions(extensionSchema, target, source);
        }
    }

    public final <UT, UB, ET extends FieldSet.FieldDescriptor<ET>> void mergeFromLoop(
            UnknownFieldSchema<UT, UB> unknownFieldSchema,
            ExtensionSchema<ET> extensionSchema,
            T message,
            CodedInputReader input,
            ExtensionRegistry extensionRegistry)
            throws IOException {

        // The builder is fetched once and written back in the finally block, so fields merged
        // before an exception still reach the message.
        UB unknownFields = unknownFieldSchema.getBuilderFromMessage(message);
        FieldSet<ET> extensions = extensionSchema.getMutableExtensions(message);

        try {
            while (true) {
                final int number = input.readInt32();
                // Integer.MAX_VALUE from readInt32 ends the loop, and a false from
                // mergeSingleField ends it too.
                if (number == Integer.MAX_VALUE) {
                    return;
                }
                if (!mergeSingleField(input, extensionRegistry, extensionSchema, extensions,
                        unknownFieldSchema, unknownFields)) {
                    return;
                }
            }
        } finally {
            unknownFieldSchema.setBuilderToMessage(message, unknownFields);
        }
    }

    public final <UT, UB, ET extends FieldSet.FieldDescriptor<ET>> boolean mergeSingleField(
            CodedInputReader input,
            ExtensionRegistry extensionRegistry,
            ExtensionSchema<ET> extensionSchema,
            FieldSet<ET> extensions,
            UnknownFieldSchema<UT, UB> unknownFieldSchema,
            UB unknownFields)
            throws IOException {

        int tag = input.readSInt32();
        if (tag == WireFormat.ZERO_TAG) {
            // Special handling for MessageSet.
            int typeId = 0;
            Object extension = null;
            ByteString rawBytes = null;
            while (true) {
                final int innerTag = input.readInt32();
                if (innerTag == Integer.MAX_VALUE) {
                    break;
                }
                tag = input.readSInt32();
                if (tag == WireFormat.TYPE_ID_TAG) {
                    typeId = input.readEnum();
                    // A payload read later goes into whichever extension the last type id resolved
                    // to, and a payload that comes before any type id is kept as raw bytes.
                    extension = extensionSchema.lookupExtension(extensionRegistry, messageInfo, typeId);
                } else if (tag == WireFormat.ITEM_MESSAGE_TAG) {
                    if (extension != null) {
                        extensionSchema.readExtensions(input, extension, extensionRegistry, extensions);
                    } else {
                        // If an item holds several payloads without an extension, only the last
                        // set of bytes is kept.
                        rawBytes = input.readBytes();
                    }
                } else {
                    // Any other field in the item is skipped; only an end-group tag ends the item.
                    if (!input.skipField()) {
                        break;
                    }
                }
            }
            // After the item loop the next tag must equal ITEM_END_TAG, or the message is rejected
            // as malformed.
            if (input.readSInt32() != WireFormat.ITEM_END_TAG) {
                throw InvalidProtocolException.malformedMessage();
            }
            if (rawBytes != null) {
                if (extension != null) {
                    // Bytes seen before their type id are written into the extension once the type
                    // id has resolved it.
                    extensionSchema.writeExtensions(rawBytes, extension, extensionRegistry, extensions);
                } else {
                    unknownFieldSchema.addLengthDelimited(unknownFields, typeId, rawBytes);
                }
            }
            // A MessageSet item always reports success, so the outer loop goes on.
            return true;
        }

        // only length-delimited fields (wire type 2) can hold an extension here
        if (WireFormat.getTagWireType(tag) != 2) {
            // Non length-delimited fields are consumed into unknown fields.
            return unknownFieldSchema.mergeOneFieldFrom(unknownFields, input);
        }

        // The field number taken from the tag is the extension number looked up in the registry.
        Object extension =
                extensionSchema.lookupExtension(
                        extensionRegistry, messageInfo, WireFormat.getTagFieldNumber(tag));
        if (extension != null) {
            extensionSchema.readExtensions(input, extension, extensionRegistry, extensions);
            return true;
        }
        // Whatever mergeOneFieldFrom returns becomes this method's result, so it can end the merge
        // loop.
        return unknownFieldSchema.mergeOneFieldFrom(unknownFields, input);
    }

    @Override
    public boolean messagesEqual(T first, T second) {
        // Unknown fields are compared first, and extensions are compared only when those match and
        // hasExtensions is set.
        if (!unknownFieldSchema.getUnknownFields(first).equals(unknownFieldSchema.getUnknownFields(second))) {
            return false;
        }
        if (hasExtensions) {
            return extensionSchema.getExtensions(first).equals(extensionSchema.getExtensions(second));
        }
        return true;
    }

    @Override
    public void mergeFromBytes(T msg, byte[] data, int position, int limit, ArrayDecoders.DecodeContext context) throws IOException {
        // The message must be both a GeneratedMessageLite and an ExtendableMessage, because both
        // casts are applied.
        GeneratedMessageLite extendable = (GeneratedMessageLite) msg;
        UnknownFieldSetLite unknownFields = extendable.unknownFields;
        // The shared default unknown-field set is replaced with a fresh one before any field is
        // stored, so the default instance itself is never written to.
        if (unknownFields == UnknownFieldSetLite.getDefaultInstance()) {
            unknownFields = UnknownFieldSetLite.newInstance();
            extendable.unknownFields = unknownFields;
        }
        FieldSet extensions = ((GeneratedMessageLite.ExtendableMessage) msg).getExtensions();
        // This is declared outside both loops, so it keeps the last extension looked up across
        // fields and items until another lookup replaces it.
        GeneratedMessageLite.ExtensionEntry extension = null;
        while (position < limit) {
            // decodeVarint32 returns the new position and leaves the decoded value in context.tag.
            position = ArrayDecoders.decodeVarint32(data, position, context);
            int startTag = context.tag;
            if (startTag != WireFormat.ZERO_TAG) {
                // only length-delimited fields (wire type 2) can hold an extension here
                if (WireFormat.getTagWireType(startTag) == 2) {
                    extension =
                            (GeneratedMessageLite.ExtensionEntry)
                                    extensionSchema.lookupExtension(
                                            context.extensionRegistry,
                                            messageInfo,
                                            WireFormat.getTagFieldNumber(startTag));
                    if (extension != null) {
                        // The payload is decoded as a message with the schema of the extension
                        // key's class, and the decoded object is then stored in the extension set.
                        position = ArrayDecoders.decodeMessageField(Protobuf.getInstance().getSchema(extension.getKey().getClass()), data, position, limit, context);
                        extensions.setField(extension.descriptor, context.object);
                    } else {
                        // An unmatched length-delimited field is kept in unknown fields together
                        // with its tag.
                        position = ArrayDecoders.decodeUnknownField(startTag, data, position, limit, unknownFields, context);
                    }
                } else {
                    // Fields that are not length-delimited, outside an item, are skipped and not
                    // kept in unknown fields, unlike mergeSingleField, which merges them.
                    position = ArrayDecoders.skipField(startTag, data, position, limit, context);
                }
                continue;
            }
            int typeId = 0;
            ByteString rawBytes = null;
            while (position < limit) {
                position = ArrayDecoders.decodeVarint32(data, position, context);
                int tag = context.tag;
                int number = WireFormat.getTagFieldNumber(tag);
                int wireType = WireFormat.getTagWireType(tag);
                switch (number) {
                    case 2:
                        // type id, as a varint (wire type 0)
                        if (wireType != 0) {
                            // A type id with a wire type other than 0 falls through to the end-tag
                            // check and is skipped.
                            break;
                        }
                        position = ArrayDecoders.decodeVarint32(data, position, context);
                        // The type id is the varint value that decodeVarint32 leaves in
                        // context.tag.
                        typeId = context.tag;
                        extension =
                                (GeneratedMessageLite.ExtensionEntry)
                                        extensionSchema.lookupExtension(
                                                context.extensionRegistry, messageInfo, typeId);

                        continue;
                    case 3:
                        // message payload
                        if (extension != null) {
                            position = ArrayDecoders.decodeMessageField(Protobuf.getInstance().getSchema(extension.getKey().getClass()), data, position, limit, context);
                            extensions.setField(extension.descriptor, context.object);
                            continue;
                        }
                        // Without an extension, only a length-delimited payload is kept as raw
                        // bytes, and any other payload is skipped.
                        if (wireType == 2) {
                            position = ArrayDecoders.decodeBytes(data, position, context);
                            rawBytes = (ByteString) context.object;
                            continue;
                        }
                        break;
                    default:
                        break;
                }
                // The item ends at ITEM_END_TAG, and every other tag here is skipped with
                // skipField.
                if (tag == WireFormat.ITEM_END_TAG) {
                    break;
                } else {
                    position = ArrayDecoders.skipField(tag, data, position, limit, context);
                }
            }
            if (rawBytes != null) {
                // Unresolved bytes are stored under a tag that combines typeId with wire type 2.
                unknownFields.storeField(
                        WireFormat.makeTag(typeId, 2), rawBytes);
            }
        }
        // Decoding must stop exactly at limit. Any overrun is reported as a truncated message.
        if (position != limit) {
            throw InvalidProtocolException.truncatedMessage();
        }
    }

    @Override
    public void makeImmutable(T message) {
        unknownFieldSchema.makeImmutable(message);
        // Extensions are made immutable whatever the value of hasExtensions.
        extensionSchema.getExtensions(message).makeImmutable();
    }

    @Override
    public int hashCodeOf(T message) {
        int hashCode = unknownFieldSchema.getUnknownFields(message).hashCode();
        if (hasExtensions) {
            // The two hashes are combined as unknown times 53 plus extensions, so hashes of 3 and
            // 7 give 3 * 53 + 7 = 166.
            hashCode = hashCode * 53 + extensionSchema.getExtensions(message).hashCode();
        }
        return hashCode;
    }
}
