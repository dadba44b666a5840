<#assign J = statics["io.gitee.fly_block.union.generate.service.JavaCodeService"]>
/**
 * ${tbName}
 */
public class ${modelName} {

<#list cols as col>
    public static final String ${J.getConstant(col)} = "${col.colName}";
</#list>

<#list cols as col>
	${J.getCommAnnotations(col)}private ${J.getType(col)} ${J.toFieldName(col.colName)};

</#list>
<#list groupAttr as group>
${J.getBatchSetMethodHeadCommentStr(group)}
    public void batchSet${group?counter}(${J.getBatchSetMethodParamStr(group)}) {
<#list group as col>
        this.${J.toFieldName(col.colName)} = ${J.toFieldName(col.colName)};
</#list>
    }

</#list>
}
