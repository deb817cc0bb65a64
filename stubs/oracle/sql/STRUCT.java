/*
 * Stand-in for the Oracle JDBC type oracle.sql.STRUCT, which needs an Oracle server. It only carries
 * the attributes of a stored geometry; H2 keeps it serialised in a JAVA_OBJECT column.
 */
package oracle.sql;

import java.io.Serializable;

public class STRUCT implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Object[] attributes;

    public STRUCT(Object[] attributes) {
        this.attributes = attributes;
    }

    public Object[] getAttributes() {
        return attributes;
    }
}
