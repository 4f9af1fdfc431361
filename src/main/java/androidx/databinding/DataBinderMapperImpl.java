/*
 * Registers three mappers into the merged mapper: one as an instance, and two by package name so
 * no compile-time reference is needed.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name: the app module's mapper, then the sandbox and download
 * modules' mappers, which join by package name once they are built.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.torvenix.chongya.DataBinderMapperImpl());
    addMapper("com.torvenix.chongya.sandbox");
    addMapper("com.torvenix.downloadframework");
  }
}
