/**
 * Tags the SQL adapter design-time package with the imported Exported annotation.
 */
@Exported
package oracle.adf.model.adapter.sql;

import oracle.javatools.annotations.Exported;
