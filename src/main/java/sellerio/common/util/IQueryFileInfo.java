package sellerio.common.util;

public interface IQueryFileInfo extends IDatabaseInfo {

    // It has abstract methods totally in IDatabaseInfo
}
