/*
 * Holds one captured value and a case number, and invoke runs the body chosen by that number, so
 * one function object covers thirty unrelated zero-argument actions. Each case first casts
 * captured to the type it needs, so a caseIndex paired with the wrong kind of value fails with a
 * ClassCastException. Several cases build and send requests through Network.performRequest or
 * update views and return Unit. Most of the rest compute descriptor, scope, name or type data and
 * return it. Apart from captured, no state is kept between calls, and an index outside 0 to 28
 * runs the else body.
 */
package app.dispatch

import android.content.res.Resources
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import binary.BinaryClass
import com.linecorp.linesdk.api.LineApiClientBuilder
import com.linecorp.linesdk.openchat.ui.CreateOpenChatActivity
import com.navercorp.nid.oauth.NidOAuthBridgeActivity
import com.navercorp.nid.progress.NidProgressDialog
import com.fenvozo.auth.Auth
import com.fenvozo.base.constants.Constants
import com.fenvozo.base.localization.Localization
import com.fenvozo.base.network.HttpMethod
import com.fenvozo.base.network.Network
import com.fenvozo.base.network.Request
import com.fenvozo.base.result.Result
import com.fenvozo.view.ViewActivity
import com.fenvozo.view.ViewInitializer
import com.fenvozo.view.ViewUI
import components.PackageScopeFactory
import connection.TlsConnection
import deserialization.ClassFilters
import deserialized.DeserializedClass
import descriptors.CallableMember
import descriptors.ClassDescriptor
import descriptors.ClassifierDescriptor
import descriptors.FunctionMember
import env.LogEnvironment
import impl.NamedDescriptor
import impl.PropertyImpl
import impl.SimpleFunctionImpl
import javamodel.JavaClassReference
import javamodel.JavaTypeParameter
import lazyjava.DescriptorHolder
import lazyjava.LazyJavaClass
import lazyjava.LazyJavaScope
import lazyjava.LazyPackageFragment
import lazyjava.LazyPackageScope
import app.webview.MapClearAction
import names.ClassIdentifier
import names.Identifier
import packages.PackageFragmentData
import proto.FunctionProto
import proto.Parameters
import renderer.DescriptorRendererImpl
import renderer.OptionProperty
import renderer.RendererDefaults
import renderer.RendererOptions
import resolve.MemberFactory
import resolve.OverrideResolver
import scopes.ClassMemberScope
import scopes.DelegatingScope
import scopes.FakeOverrideCollector
import scopes.FilteredScope
import scopes.InnerClassScope
import scopes.StaticMembersScope
import signatures.SignatureData
import storage.FileIo
import store.FileRegistry
import push.firebase.callbacks.FetchSettingsOrTokenCallback
import types.ErrorTypes
import types.ManageAccountListener
import types.ReturnType
import types.SimpleType
import types.TypeProjection
import typeutil.Logger2
import ui.ContextDrawables
import util.LogTags
import utils.CollectionHelpers
import java.io.File
import java.security.cert.X509Certificate
import java.util.Locale
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

/**
 * Zero-argument lambda whose body is chosen by [caseIndex]; [captured] is the value the chosen body works on.
 */
class ReflectionLambda(val caseIndex: Int, val captured: Any?) :
    Lambda<Any?>(0),
    Function0<Any?> {

    /**
     * Called only from case 6; it needs captured to be a JavaClassReference, and the error type's
     * message ends with that reference's type rendered through toString.
     */
    fun unresolvedClassType(): SimpleType =
        ErrorTypes.createErrorType("Unresolved java class " + (captured as JavaClassReference).type.toString())

    /**
     * Side-effect cases return Unit and the others return what they computed; any caseIndex
     * outside 0 to 28, including a negative one, runs the else body, which expects a
     * LogEnvironment.
     */
    override fun invoke(): Any? {
        when (caseIndex) {
            // Reports an InvalidProduct result with an empty list to the captured callback
            // straight away, with no lookup first.
            0 -> {
                (captured as GoogleFetchCallback).invoke(
                    Result("com.fenvozo.iap", 40004, "InvalidProduct"),
                    emptyList(),
                )
                return Unit
            }

            1 -> {
                captured as LazyPackageScope
                // The binary classes map is read lazily through FileIo.lazyValue using the first
                // entry of LazyPackageFragment.properties, and only its values are used.
                val binaryClasses = (FileIo.lazyValue(
                    captured.packageFragment.binaryClasses,
                    LazyPackageFragment.properties[0]
                ) as Map<*, *>).values
                val scopes = ArrayList<InnerClassScope>()
                for (binaryClass in binaryClasses) {
                    // createScope can return null for a binary class; those are skipped, and the
                    // list that is left goes through LogTags.nonEmptyScopes before it is turned
                    // into an array.
                    val scope = (captured.context.components.scopeFactory as PackageScopeFactory)
                        .createScope(captured.packageFragment, binaryClass as BinaryClass)
                    if (scope != null) {
                        scopes.add(scope)
                    }
                }
                return LogTags.nonEmptyScopes(scopes).toTypedArray()
            }

            2 -> {
                // Case 28 makes the same call, but there the held descriptor must be a
                // DeserializedClass instead of a LazyJavaClass.
                return LogTags.computeParameters((captured as DescriptorHolder).descriptor as LazyJavaClass)
            }

            3 -> {
                captured as LazyJavaClass
                val typeParameters = captured.jClass.typeParameters()
                // The list is sized to the parameter count and keeps the order that
                // jClass.typeParameters() gives.
                val resolved = ArrayList<ClassDescriptor>(typeParameters.size)
                for (parameter in typeParameters) {
                    parameter as JavaTypeParameter
                    val descriptor = captured.context.typeParameterResolver.resolve(parameter)
                    // An unresolved parameter is treated as a broken invariant, so the whole case
                    // throws instead of returning a partial list.
                    if (descriptor == null) {
                        throw AssertionError(
                            "Parameter $parameter surely belongs to class ${captured.jClass}, so it must be resolved"
                        )
                    }
                    resolved.add(descriptor)
                }
                return resolved
            }

            4 -> {
                captured as DispatchLambda3
                // The captured DispatchLambda3 must itself hold a LazyJavaScope; the result puts
                // the function names first and the property names after them.
                return (captured.captured as LazyJavaScope).functionNames() +
                    (captured.captured as LazyJavaScope).propertyNames()
            }

            5 -> {
                // The !! throws NullPointerException when the listener has no declaration
                // descriptor.
                val declaration = ((captured as ApiTask).captured as ManageAccountListener).declarationDescriptor!!
                val defaultType = declaration.defaultType
                return Logger2.transformType(defaultType)
            }

            6 -> {
                return unresolvedClassType()
            }

            7 -> {
                // The captured descriptor goes into the message through its toString, between
                // backticks.
                return ErrorTypes.createErrorType(
                    "Can't compute erased upper bound of type parameter `" + (captured as ClassDescriptor) + "`"
                )
            }

            8 -> {
                // A missing certificate source throws at the !!; each certificate is cast to
                // X509Certificate, so any other kind throws ClassCastException, and the list keeps
                // the source's order.
                val certificateSource = (captured as TlsConnection).certificateSource!!
                val certificates = certificateSource.certificates()
                val x509Certificates = ArrayList<X509Certificate>()
                for (certificate in certificates) {
                    x509Certificates.add(certificate as X509Certificate)
                }
                return x509Certificates
            }

            9 -> {
                val serverUrl = Constants.get("mega_gateway_url", "https://api.onstove.com")
                val token = Auth.getAccessToken()?.token ?: ""
                captured as FetchSettingsOrTokenCallback
                // The captured callback is wrapped in two ApiCallbackHandler layers; the outer one
                // is what performRequest receives.
                val callback = ApiCallbackHandler(8, captured)
                val serviceId = Constants.get("service_id", "")
                val viewAreaId = Constants.get("viewarea_id", "")
                val builder = StringBuilder()
                    .append(serverUrl)
                    .append("/stove-terms/v3.0/agree/select?service_id=")
                    .append(serviceId)
                    .append("&nation=")
                val language = Locale.getDefault().language
                var country = Locale.getDefault().country
                // A three-digit region code, or a missing language, falls back to the configured nation.
                if (Regex("[0-9]{3}").findAll(country).count() > 0) {
                    country = Constants.get("nation", "KR")
                } else if (language == null) {
                    country = Constants.get("nation", "KR")
                }
                // Values are appended without URL encoding; with service_id "S", country "US" and
                // viewarea_id "V", the query ends "?service_id=S&nation=US&viewarea_id=V".
                val url = builder.append(country).append("&viewarea_id=").append(viewAreaId).toString()
                val headers = LinkedHashMap<String, String>()
                // With no token the header is left out, but the request is still sent.
                if (token.length > 0) {
                    headers["authorization"] = "bearer " + token
                }
                val request = Request(url, HttpMethod.GET, null, "application/json", headers)
                    .setModule("PushFirebase")
                    .setVersion("2.9.0")
                Network.performRequest(request, false, ApiCallbackHandler(4, callback))
                return Unit
            }

            10 -> {
                captured as ViewActivity
                val context = captured.applicationContext
                // Passes the application context, not the activity, together with a success
                // result, an empty map and the activity's h and i values.
                ViewUI.g(context, Result.successResult, emptyMap(), captured.h, captured.i)
                return Unit
            }

            11 -> {
                captured as View
                captured.setBackgroundResource(2131165563)
                val context = captured.context
                // A value in ViewUI's map takes precedence; if there is none, the string resource
                // of the same name is looked up by identifier, and a missing resource makes
                // getIdentifier return 0, so getString throws NotFoundException and the
                // description becomes empty.
                var description: Any? = ViewUI.e()["stove_view_close_button"]
                if (description == null) {
                    description = try {
                        context.resources.getString(
                            context.resources.getIdentifier("stove_view_close_button", "string", context.packageName)
                        )
                    } catch (e: Resources.NotFoundException) {
                        ""
                    }
                }
                // If the map held a value that is not a String, this cast throws.
                captured.contentDescription = description as String
                return Unit
            }

            12 -> {
                // The whole update is skipped unless the constant is set, and it defaults to
                // false; when it runs, a null initializer context throws at the !!.
                if (Constants.get("enable_loading_resources", false)) {
                    val context = (captured as ViewInitializer).context!!
                    com.fenvozo.base.resources.Resources().update(
                        context,
                        "View",
                        "2.9.0",
                        Localization.getLanguageString(context),
                        MapClearAction.resourcesCallback,
                    )
                }
                return Unit
            }

            13 -> {
                val token = Auth.getAccessToken()?.token ?: ""
                val gatewayUrl = Constants.get("gateway_url", "")
                // With token "abc" the body is {"access_token":"abc"}; with no token it still
                // holds an empty string.
                val body = JSONObject()
                body.put("access_token", token)
                captured as AuthResultCallback
                val callback = ApiCallbackHandler(18, captured)
                // An unset gateway_url leaves only the path, so the request goes to
                // "/sim/auth/sso/key" with no host.
                val url = gatewayUrl + "/sim/auth/sso/key"
                val request = Request(
                    url,
                    HttpMethod.POST,
                    body.toString().toByteArray(Charsets.UTF_8),
                    "application/json",
                ).setModule("View").setVersion("2.9.0")
                Network.performRequest(request, false, ApiCallbackHandler(13, callback))
                return Unit
            }

            14 -> {
                // configure is read before the copy is built and runs only after every option has
                // been copied.
                val configure = RendererDefaults.configure
                captured as DescriptorRendererImpl
                val source = captured.options
                val copy = RendererOptions()
                // Builds a fresh options object from each option's current value in source.
                // Configure then runs on the copy, and the copy is marked locked before it is
                // wrapped in a new renderer.
                for (field in RendererOptions::class.java.declaredFields) {
                    // Static fields are skipped; only per-instance options are copied.
                    if ((field.modifiers and 8) == 0) {
                        // Making the field accessible lets get and set reach private option
                        // fields.
                        field.isAccessible = true
                        val property = field.get(source) as? OptionProperty
                        if (property != null) {
                            val name = field.name
                            name.startsWith("is")
                            val kClass = RendererOptions::class
                            field.name
                            val name2 = field.name
                            // Derives the getter name: a field named "debugMode" gives
                            // "getDebugMode", and a field that already starts with "is" is used as
                            // it stands; if no such method is declared, getDeclaredMethod throws
                            // NoSuchMethodException.
                            val getterName = if (name2.startsWith("is")) name2 else
                                "get" + name2.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
                            val jClass = (kClass as ClassBasedDeclarationContainer).jClass
                            val getter = jClass.getDeclaredMethod(getterName)
                            getter.isAccessible = true
                            val currentValue = getter.invoke(source)
                            // The new property takes the source's current value as both its value
                            // and its initial value, and is bound to copy rather than to source.
                            field.set(copy, OptionProperty(currentValue, currentValue, copy))
                        }
                    }
                }
                // configure runs on the filled copy, so what it sets overrides the copied values,
                // and it runs before the copy is locked.
                configure.invoke(copy)
                copy.locked = true
                return DescriptorRendererImpl(copy)
            }

            15 -> {
                // Iterates the captured array in element order.
                return (captured as Array<*>).iterator()
            }

            16 -> {
                return (captured as TypeProjection).type
            }

            17 -> {
                captured as CreateOpenChatActivity
                // A missing channel-id extra becomes an empty string, which is passed to the
                // builder as is.
                val channelId = captured.intent.getStringExtra("arg_channel_id") ?: ""
                return LineApiClientBuilder(captured, channelId).build()
            }

            18 -> {
                captured as SignatureData
                throw NullPointerException()
            }

            19 -> {
                val lock = FileRegistry.activeFilesLock
                captured as File
                // The path is removed while FileRegistry.activeFilesLock is held, and the key is
                // the file's absolute path.
                synchronized(lock) {
                    FileRegistry.activeFiles.remove(captured.absolutePath)
                }
                return Unit
            }

            20 -> {
                // The dialog is created for the captured bridge activity.
                return NidProgressDialog(captured as NidOAuthBridgeActivity)
            }

            21 -> {
                captured as ClassMemberScope
                // Case 21 returns the declared functions followed by overrides generated from the
                // supertypes' members.
                val functions = captured.functions()
                val generated = ArrayList<Any?>(3)
                val containingClass = captured.containingClass
                val typeConstructor = containingClass.typeConstructor
                val supertypes = typeConstructor.supertypes
                val inherited = ArrayList<Any?>()
                for (supertype in supertypes) {
                    // Every supertype's member scope adds its descriptors to one list, so the same
                    // name can show up from several supertypes.
                    inherited.addAll(FileIo.collectDescriptors((supertype as ReturnType).memberScope, null, 3))
                }
                val members = ArrayList<Any?>()
                for (descriptor in inherited) {
                    if (descriptor is CallableMember) {
                        members.add(descriptor)
                    }
                }
                // The LinkedHashMap keeps names in the order first seen, so overrides are
                // generated in supertype order.
                val membersByName = LinkedHashMap<Identifier, MutableList<Any?>>()
                for (member in members) {
                    val name = ((member as CallableMember) as NamedDescriptor).name
                    var group = membersByName[name]
                    if (group == null) {
                        group = ArrayList()
                        membersByName[name] = group
                    }
                    group.add(member)
                }
                for ((name, group) in membersByName) {
                    // Splits each name's members into functions (true) and other callables
                    // (false), keeping first-seen order.
                    val groupsByKind = LinkedHashMap<Boolean, MutableList<Any?>>()
                    for (member in group) {
                        val isFunction = (member as CallableMember) is FunctionMember
                        var kindGroup = groupsByKind[isFunction]
                        if (kindGroup == null) {
                            kindGroup = ArrayList()
                            groupsByKind[isFunction] = kindGroup
                        }
                        kindGroup.add(member)
                    }
                    for ((isFunction, kindGroup) in groupsByKind) {
                        val resolver = OverrideResolver.instance
                        // Only the function group is matched against declared functions of the
                        // same name; other callables are resolved against an empty declared list.
                        val declared: Collection<Any?> = if (isFunction) {
                            val matching = ArrayList<Any?>()
                            for (function in functions) {
                                if (((function as FunctionMember) as NamedDescriptor).name == name) {
                                    matching.add(function)
                                }
                            }
                            matching
                        } else {
                            emptyList()
                        }
                        // Generated members are gathered into generated through the
                        // FakeOverrideCollector, not returned by this call.
                        resolver.generateOverrides(
                            name,
                            kindGroup,
                            declared,
                            containingClass,
                            FakeOverrideCollector(captured, generated),
                        )
                    }
                }
                // Declared functions come first and the compacted generated members follow.
                return functions + CollectionHelpers.compact(generated)
            }

            22 -> {
                // captured is a factory that is called on each invoke; a DelegatingScope result is
                // unwrapped one level.
                val scope = (captured as Function0<*>).invoke() as InnerClassScope
                return if (scope is DelegatingScope) scope.unwrap() else scope
            }

            23 -> {
                captured as StaticMembersScope
                // Returns two members for the containing class: first values, then valueOf.
                return listOf(
                    MemberFactory.createValuesFunction(captured.containingClass),
                    MemberFactory.createValueOfFunction(captured.containingClass),
                )
            }

            24 -> {
                captured as FilteredScope
                // Collects the inner scope's descriptors and gives them to the scope's own select
                // to filter.
                return captured.select(FileIo.collectDescriptors(captured.innerScope, null, 3))
            }

            25 -> {
                val file = (captured as DispatchLambda2).invoke() as File
                val name = file.name
                // For example, "settings.preferences_pb" passes, while "settings.pb" or a name
                // with no dot, whose extension is empty, throws IllegalStateException.
                if (name.substringAfterLast('.', "") != "preferences_pb") {
                    throw IllegalStateException(
                        "File extension for file: " + file +
                            " does not match required extension for Preferences file: preferences_pb"
                    )
                }
                return file.absoluteFile
            }

            26 -> {
                captured as PackageFragmentData
                // The classes map must be a LinkedHashMap, or the cast throws; its key order sets
                // the order of the names.
                val keys = (captured.dataFinder.classes as LinkedHashMap<*, *>).keys
                val topLevel = ArrayList<Any?>()
                for (key in keys) {
                    val classId = key as ClassIdentifier
                    // Keeps only class ids whose relative name's parent is the root, which makes
                    // them top-level, and leaves out any id in ClassFilters.excluded.
                    if (classId.relativeName.parent().isRoot() && !ClassFilters.excluded.contains(classId)) {
                        topLevel.add(key)
                    }
                }
                val names = ArrayList<Any?>(topLevel.size)
                for (classId in topLevel) {
                    names.add((classId as ClassIdentifier).shortName())
                }
                return names
            }

            27 -> {
                // Returns the coroutine scope tied to the captured ViewModel.
                return (captured as ViewModel).viewModelScope
            }

            28 -> {
                return LogTags.computeParameters((captured as DescriptorHolder).descriptor as DeserializedClass)
            }

            else -> {
                // Gathers the names of functions and properties from every supertype, plus the
                // names of the functions and properties in the class's proto; the HashSet drops
                // duplicates.
                captured as LogEnvironment
                val names = HashSet<Any?>()
                val classDescriptor = captured.descriptor as DeserializedClass
                val supertypes = classDescriptor.typeConstructor.supertypes.iterator()
                while (supertypes.hasNext()) {
                    val scope = (supertypes.next() as ReturnType).memberScope
                    for (descriptor in FileIo.collectDescriptors(scope, null, 3)) {
                        // Only SimpleFunctionImpl and PropertyImpl descriptors add names; every
                        // other descriptor is skipped.
                        if (descriptor !is SimpleFunctionImpl && descriptor !is PropertyImpl) {
                            continue
                        }
                        names.add((descriptor as ClassifierDescriptor).name)
                    }
                }
                val classProto = classDescriptor.classProto
                // Proto names are stored as ids and are resolved through the class context's
                // nameResolver.
                for (function in classProto.functionList) {
                    names.add(
                        ContextDrawables.getName(classDescriptor.context.nameResolver, (function as FunctionProto).nameId)
                    )
                }
                for (property in classProto.propertyList) {
                    names.add(
                        ContextDrawables.getName(classDescriptor.context.nameResolver, (property as Parameters).nameId)
                    )
                }
                return names + names
            }
        }
    }
}
