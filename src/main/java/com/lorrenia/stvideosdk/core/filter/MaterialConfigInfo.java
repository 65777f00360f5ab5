/*
 * Describes the materials, meshes and lights of a 3D scene as Gson-mapped data classes, which
 * @Keep keeps from shrinking. meshInfoList links meshes to materials through material_id,
 * materialInfoList holds each material's shading values, and lightInfoList holds the lights. The
 * classes have no behavior of their own: numeric fields that the JSON omits read as zero, while
 * texture paths default to empty strings.
 */
package com.lorrenia.stvideosdk.core.filter;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class MaterialConfigInfo {

    /**
     * Values that match the codes noted on MaterialInfo.materialType.
     */
    public static final int MATERIAL_TYPE_PHONG = 1;
    public static final int MATERIAL_TYPE_PBR = 2;

    @SerializedName("meshInfoList")
    public List<MeshInfo> meshInfoList;

    /**
     * The JSON key is materialList even though the field is named materialInfoList, so renaming
     * the annotation value breaks parsing of existing data.
     */
    @SerializedName("materialList")
    public List<MaterialInfo> materialInfoList;
    
    @SerializedName("lightList")
    public List<LightInfo> lightInfoList;


    /**
     * One material, where material_id is the value that MeshInfo.material_id refers to. Its fields
     * form two groups: ambient, diffuse and specular colours with shininess, alpha and their
     * texture paths in the first, and albedo, metallic, roughness, ao and their textures in the
     * second.
     */
    @Keep
    public static class MaterialInfo {
        @SerializedName("material_id")
        public int material_id;

        @SerializedName("materialType")
        public int materialType; // 1.phong 2.pbr

        @SerializedName("ambientR")
        public float ambientR;
        @SerializedName("ambientG")
        public float ambientG;
        @SerializedName("ambientB")
        public float ambientB;

        @SerializedName("diffuseR")
        public float diffuseR;
        @SerializedName("diffuseG")
        public float diffuseG;
        @SerializedName("diffuseB")
        public float diffuseB;

        @SerializedName("specularR")
        public float specularR;
        @SerializedName("specularG")
        public float specularG;
        @SerializedName("specularB")
        public float specularB;

        @SerializedName("shininess")
        public float shininess;


        /**
         * Texture paths start as empty strings rather than null, so when the JSON omits a key the
         * path is still a non-null empty string.
         */
        @SerializedName("ambient_texture")
        public String ambient_texture = "";
        @SerializedName("diffuse_texture")
        public String diffuse_texture = "";
        @SerializedName("specular_texture")
        public String specular_texture = "";
        @SerializedName("alpha_texture")
        public String alpha_texture = "";


        @SerializedName("alpha")
        public float alpha;


        @SerializedName("albedoR")
        public float albedoR;
        @SerializedName("albedoG")
        public float albedoG;
        @SerializedName("albedoB")
        public float albedoB;

        @SerializedName("metallic")
        public float metallic;

        @SerializedName("roughness")
        public float roughness;

        @SerializedName("ao")
        public float ao;

        @SerializedName("albedo_texture")
        public String albedo_texture = "";

        @SerializedName("metallic_texture")
        public String metallic_texture = "";

        @SerializedName("roughness_texture")
        public String roughness_texture = "";

        @SerializedName("normal_texture")
        public String normal_texture = "";

        @SerializedName("ao_texture")
        public String ao_texture = "";

        /**
         * Defaults to 1.0f rather than zero when the JSON omits it; every other float in this
         * class defaults to zero.
         */
        @SerializedName("pbr_color_factor")
        public float pbr_color_factor = 1.0f;
    }

    /**
     * Pairs a mesh_id with the material_id of the MaterialInfo applied to it.
     */
    @Keep
    public static class MeshInfo {
        @SerializedName("material_id")
        public int material_id;

        @SerializedName("mesh_id")
        public int mesh_id;
    }

    /**
     * One light, where lightType is an integer code that this class does not define. The colour
     * terms, direction, attenuation factors, cone angles and position all default to zero when the
     * JSON omits them.
     */
    @Keep
    public static class LightInfo {
        @SerializedName("lightType")
        public int lightType;

        @SerializedName("ambientR")
        public float ambientR;
        @SerializedName("ambientG")
        public float ambientG;
        @SerializedName("ambientB")
        public float ambientB;

        @SerializedName("diffuseR")
        public float diffuseR;
        @SerializedName("diffuseG")
        public float diffuseG;
        @SerializedName("diffuseB")
        public float diffuseB;

        @SerializedName("specularR")
        public float specularR;
        @SerializedName("specularG")
        public float specularG;
        @SerializedName("specularB")
        public float specularB;

        @SerializedName("directionX")
        public float directionX;
        @SerializedName("directionY")
        public float directionY;
        @SerializedName("directionZ")
        public float directionZ;

        @SerializedName("attenuationConstant")
        public float attenuationConstant;
        @SerializedName("attenuationLinear")
        public float attenuationLinear;
        @SerializedName("attenuationQuadratic")
        public float attenuationQuadratic;
        
        @SerializedName("angleInnerCone")
        public float angleInnerCone;
        @SerializedName("angleOuterCone")
        public float angleOuterCone;

        @SerializedName("positionX")
        public float positionX;
        @SerializedName("positionY")
        public float positionY;
        @SerializedName("positionZ")
        public float positionZ;
    }
}
