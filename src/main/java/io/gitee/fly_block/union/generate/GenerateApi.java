/*
 * Resolves a name key to the columns of exactly one table, then prints the common entity template
 * for those columns under a name derived from the table.
 */
package io.gitee.fly_block.union.generate;

import io.gitee.fly_block.union.generate.entity.ColInfo;
import io.gitee.fly_block.union.generate.service.GenerateDbService;
import io.gitee.fly_block.union.generate.service.JavaCodeService;

import java.util.List;

public class GenerateApi {

    public static void printComm(String dbName) {

        List<ColInfo> list = GenerateDbService.ins.searchCols(dbName);

        JavaCodeService.createEntityFtlComm(null, list);

    }

}
