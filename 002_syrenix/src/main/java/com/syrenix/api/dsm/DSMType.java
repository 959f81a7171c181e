package com.syrenix.api.dsm;

import com.syrenix.api.generator.GeneratorOptions;

/**
 * typeClassFor and getTypeCode convert between integer type codes and value classes; DSMTypeBase
 * supplies defaults.
 */
public interface DSMType
{
    public static final Class dsmTypeClass = DSMType.class;

    public void validate(DSMTypeConfig options) throws DSMException;
    public String getTypeId();
    public DSMElementType[] getElementTypes();
    public boolean isMultiValued();
    public Class[] getSupportedClasses(Class preferred);
    public DSM createDSM(Object[] objects, GeneratorOptions options) throws DSMException;
    public DSMQueryProvider getFlexQuery();
    public boolean matchesQueryClass(String s);
    public Class typeClassFor(int i);
    public int getTypeCode(Class cls);
    public int getPriority();
    public int getFlags();
}
