/*
 * Carries one nullable content string, with no validation here.
 */
package family.model

class FamilyContentRequest(val content: String?)
