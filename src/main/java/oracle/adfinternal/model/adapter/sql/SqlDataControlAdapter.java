/*
 * Adapter that stores the source object and design-time context passed to initialize, and returns
 * no definition.
 */
package oracle.adfinternal.model.adapter.sql;

import oracle.adf.model.adapter.AbstractAdapter;
import oracle.adf.model.adapter.AbstractDefinition;
import oracle.adf.model.adapter.DTContext;

public class SqlDataControlAdapter extends AbstractAdapter
{
  Object _sourceObj;
  DTContext _ctx;

  public SqlDataControlAdapter()
  {
  }

  public void initialize( Object sourceObj, DTContext ctx)
  {
    _sourceObj = sourceObj;
    _ctx = ctx;
  }

  public AbstractDefinition getDefinition()
  {
    return null;   
  }
}
