/*
 * Abstract handling of a message's extension fields, typed by a field descriptor. Implementations
 * check whether a default instance has extensions, expose a message's FieldSet read-only or
 * mutable, and clear it. They also merge extension values parsed from a Reader or from encoded
 * data into a supplied FieldSet, and find an extension in a registry by field number.
 * parseExtension also receives the unknown-field value and its schema, and returns a value of that
 * unknown-field type.
 */
package unnamed;

import java.io.IOException;

public abstract class ExtensionSchema<T extends FieldSet.FieldDescriptor<T>> {

  public ExtensionSchema() {}

  public abstract boolean hasExtensions(MessageLite defaultInstance);

  public abstract FieldSet<T> getExtensions(Object message);

  public abstract FieldSet<T> getMutableExtensions(Object message);

  public abstract void clearExtensions(Object message);

  public abstract void readExtensions(
      Reader reader, Object extension, ExtensionRegistryLite extensionRegistry,
      FieldSet<T> extensions)
          throws IOException;

  public abstract void readEncodedExtensions(
      EncodedData data, Object extension, ExtensionRegistryLite extensionRegistry,
      FieldSet<T> extensions)
          throws IOException;

  public abstract <UT, UB> UB parseExtension(
      Reader reader,
      Object extensionObject,
      ExtensionRegistryLite extensionRegistry,
      FieldSet<T> extensions,
      UB unknownFields,
      UnknownFieldSchema<UT, UB> unknownFieldSchema)
      throws IOException;

  public abstract Object findExtensionByNumber(
      ExtensionRegistryLite extensionRegistry, MessageLite defaultInstance, int number);
}
