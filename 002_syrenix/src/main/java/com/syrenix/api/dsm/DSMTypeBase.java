package com.syrenix.api.dsm;

import com.syrenix.api.flexquery.FlexQueryTypes;

public abstract class DSMTypeBase implements DSMType
{
    public boolean isMultiValued() {
        return false;
    }

    public Class[] getSupportedClasses(Class preferredClass) {
        // Returns a one-element array holding preferredClass, even when it is null.
        return new Class[] { preferredClass };
    }

    public DSMQueryProvider getFlexQuery() {
        return null;
    }

    /**
     * False when there is no query provider; otherwise requires an exact fully qualified
     * class-name match.
     */
    public boolean matchesQueryClass(String cName) {
        DSMQueryProvider query = getFlexQuery();
        return query != null && query.getClass().getName().equals(cName);
    }

    // Maps a type code to the value class used for it
    public Class typeClassFor(int codeType) {
        Class cls = null;
        // Codes 0 and 1 map to null, and 6, 7 and 8 share CLASS_CODE_6. Code 2 and any unknown
        // code fall to CLASS_DEFAULT.
        switch (codeType) {
          case 1:
          case 0:
              cls = null;
              break;
          case 4:
              cls = FlexQueryTypes.CLASS_CODE_4;
              break;
          case 5:
              cls = FlexQueryTypes.CLASS_CODE_5;
              break;
          case 3:
              cls = FlexQueryTypes.CLASS_CODE_3;
              break;
          case 9:
              cls = FlexQueryTypes.CLASS_CODE_9;
              break;
          case 6:
          case 7:
          case 8:
              cls = FlexQueryTypes.CLASS_CODE_6;
              break;
          default:
              cls = FlexQueryTypes.CLASS_DEFAULT;
              break;
        }
        return cls;
    }

    /**
     * The first three checks need the exact class, and the rest also accept subclasses. Order
     * matters: a class assignable to both CLASS_CODE_3 and CLASS_CODE_6 gets 3. Anything unmatched
     * gets 13. typeClass must not be null past the identity checks.
     */
    public int getTypeCode(Class typeClass) {
        int typeCode;
        if (typeClass == FlexQueryTypes.CLASS_CODE_2) {
            typeCode = 2;
        } else if (typeClass == FlexQueryTypes.CLASS_CODE_5) {
            typeCode = 5;
        } else if (typeClass == FlexQueryTypes.CLASS_CODE_4) {
            typeCode = 4;
        } else if (FlexQueryTypes.CLASS_CODE_3.isAssignableFrom(typeClass)) {
            typeCode = 3;
        } else if (FlexQueryTypes.CLASS_CODE_6.isAssignableFrom(typeClass)) {
            typeCode = 6;
        } else if (FlexQueryTypes.CLASS_CODE_9.isAssignableFrom(typeClass)) {
            typeCode = 9;
        } else {
            typeCode = 13;
        }
        return typeCode;
    }

    /**
     * Default priority is 4, and flags default to 0.
     */
    public int getPriority() {
        return 4;
    }

    public int getFlags() {
        return 0;
    }

}
