package androidx.databinding;

/**
 * The mapper DataBindingUtil starts from (it creates this class by name). The data-binding
 * compiler normally writes it; it only hands over to the app module's mapper, which in turn names
 * the library mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.nornefen.cyvobex.DataBinderMapperImpl());
    }
}
